/*
 * Moves a player to a position in a given world, possibly a different dimension, then optionally
 * sends that player a sound and spawns particles there. A chunk ticket is requested at the target
 * block first. The move, the sound and the particles are then passed as one block to execute on
 * the world's server. The Boolean result is false only when an exception reaches the catch, which
 * prints its stack trace.
 */
package org.rensalix.shadowessentials.core.teleport

import net.minecraft.class_1923
import net.minecraft.class_2338
import net.minecraft.class_2394
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2767
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3230
import net.minecraft.class_3419
import net.minecraft.class_7923
import net.minecraft.class_7924

object TeleportUtils {
    fun teleportPlayer(
        player: class_3222,
        world: class_3218,
        pos: class_243,
        yaw: Float = player.method_36454(),
        pitch: Float = player.method_36455(),
        sound: String? = null,          // optional sound
        particles: String? = null       // optional particles
    ): Boolean {
        return try {
            // toInt() truncates toward zero, so x = -0.5 maps to block 0, not -1; this only picks
            // the chunk to load, while the move uses the exact coordinates.
            val blockPos = class_2338(pos.field_1352.toInt(), pos.field_1351.toInt(), pos.field_1350.toInt())
            val chunkPos = class_1923(blockPos)

            // ensure target chunk is loaded
            world.method_14178().method_17297(class_3230.field_19280, chunkPos, 5, blockPos)

            world.method_8503().execute {
                // actually move player, supports cross-dimension
                player.method_14251(world, pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch)

                // optional sound
                sound?.let {
                    // An id missing from the registry plays nothing; the packet goes only to this
                    // player, at the coordinates read after the move call.
                    val id = class_2960.method_60654(it)
                    class_7923.field_41172.method_10223(id)?.let { soundEvent ->
                        // wrap SoundEvent -> RegistryEntry<SoundEvent>
                        val soundEntry = class_7923.field_41172.method_47983(soundEvent)

                        player.field_13987.method_14364(
                            class_2767(
                                soundEntry,
                                class_3419.field_15248,
                                player.method_23317(),
                                player.method_23318(),
                                player.method_23321(),
                                1.0f,
                                1.0f,
                                world.field_9229.method_43055()
                            )
                        )
                    }
                }

                // optional particles
                particles?.let {
                    // Both an unknown particle id and an entry that is not a class_2394 fall back
                    // to class_2398.field_11214.
                    val type = world.method_30349()
                        .method_30530(class_7924.field_41210) // particle type registry
                        .method_10223(class_2960.method_60654(it))
                        ?: class_2398.field_11214   // fallback

                    val effect: class_2394 = type as? class_2394
                        ?: class_2398.field_11214   // fallback to a simple ParticleEffect

                    // The burst is placed one block above pos.
                    world.method_14166(
                        player,
                        effect,
                        false,
                        pos.field_1352, pos.field_1351 + 1.0, pos.field_1350,
                        50,
                        0.5, 0.5, 0.5,
                        0.1
                    )
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
