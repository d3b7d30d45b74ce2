/*
 * Keeps one spawn point in memory and saves it as pretty-printed JSON, reading the file once when
 * the object is first used. setSpawnFromPlayer replaces the point and rewrites the file.
 * teleportToSpawn resolves the stored world id on the running server and records the player's back
 * location. It then either teleports at once or schedules the teleport through
 * TeleportDelayManager.
 */
package org.rensalix.shadowessentials.modules.spawn

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File

import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.class_7924

import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.teleport.TeleportDelayManager
import org.rensalix.shadowessentials.core.teleport.TeleportUtils
import org.rensalix.shadowessentials.modules.back.BackManager

object SpawnManager {

    private val gson: Gson = GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    private val file = File("config/ShadowEssentials/data/spawn.json")

    /**
     * Volatile, so a value written on one thread is seen by others. The private setter means only
     * load and setSpawnFromPlayer change it.
     */
    @Volatile
    var spawnLocation: SpawnLocation? = null
        private set

    init {
        load()
    }

    private fun load() {
        // A missing file, unreadable text or invalid JSON all leave no spawn, which makes
        // teleportToSpawn return false.
        if (!file.exists()) {
            spawnLocation = null
            return
        }
        try {
            val type = object : com.google.gson.reflect.TypeToken<SpawnLocation>() {}.type
            spawnLocation = gson.fromJson(file.readText(), type)
        } catch (t: Throwable) {
            t.printStackTrace()
            spawnLocation = null
        }
    }

    private fun save() {
        // Nothing is written while no spawn is set, and mkdirs creates the data folder on the
        // first save.
        val loc = spawnLocation ?: return
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(loc))
    }

    fun setSpawnFromPlayer(player: class_3222) {
        // The world is stored as its id string and rebuilt into a world key in teleportToSpawn.
        val worldId = player.method_37908().method_27983().method_29177().toString()
        spawnLocation = SpawnLocation(
            world = worldId,
            x = player.method_23317(),
            y = player.method_23318(),
            z = player.method_23321(),
            yaw = player.method_36454(),
            pitch = player.method_36455()
        )
        save()
    }

    fun hasSpawn(): Boolean = spawnLocation != null

    /**
     * Returns false without messaging the player when no spawn is set, the world cannot be
     * resolved or the immediate teleport fails; the caller reports it.
     */
    fun teleportToSpawn(player: class_3222, useDelay: Boolean, delaySeconds: Int): Boolean {
        val loc = spawnLocation ?: return false

        val server = player.field_13995 ?: return false
        val worldKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(loc.world))
        // A world id that this server does not have resolves to null, and the method returns
        // false.
        val world = server.method_3847(worldKey) ?: return false

        val tpCfg = ConfigManager.config.teleport
        val sound = tpCfg.sound
        val particles = tpCfg.particles

        // The back point is saved before any delay starts, so it is where the command was used,
        // even if the delayed teleport later fails.
        BackManager.saveCurrentLocation(player)

        // Captures world and loc at call time, so a /setspawn during a pending delay does not
        // change this destination.
        fun doTp(p: class_3222): Boolean {
            return TeleportUtils.teleportPlayer(
                player = p,
                world = world,
                pos = class_243(loc.x, loc.y, loc.z),
                yaw = loc.yaw,
                pitch = loc.pitch,
                sound = sound,
                particles = particles
            )
        }

        // The delayed branch returns true at once, and the callback later reports success or
        // failure.
        if (useDelay && delaySeconds > 0) {
            TeleportDelayManager.start(player, delaySeconds) { p ->
                val ok = doTp(p)
                if (ok) {
                    p.method_7353(LangManager.msg("spawnTeleport"), false)
                } else {
                    p.method_7353(LangManager.msg("teleportFailed"), false)
                }
            }
            return true
        }

        val ok = doTp(player)
        if (ok) {
            player.method_7353(LangManager.msg("spawnTeleport"), false)
        }
        return ok
    }
}
