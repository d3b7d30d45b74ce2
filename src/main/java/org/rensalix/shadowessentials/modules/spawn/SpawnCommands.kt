/*
 * Registers the /spawn and /setspawn commands through Fabric's command registration event. /spawn
 * checks, in order, the permission, that the source is a player, the spawn config's enabled flag
 * and the cooldown. It then hands the teleport to SpawnManager and starts the cooldown only once
 * that call returns true. /setspawn checks the permission and stores the caller's current position
 * through SpawnManager. Every refusal sends a message and returns 0, and success returns 1.
 */
package org.rensalix.shadowessentials.modules.spawn

import com.mojang.brigadier.exceptions.SimpleCommandExceptionType

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3222

import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.teleport.CooldownManager

object SpawnCommands {

    private val perms = PermissionsSystem()

    /**
     * A source with no entity passes this check, so the console clears the permission step and is
     * then stopped by requirePlayer instead.
     */
    private fun has(src: class_2168, node: String): Boolean {
        src.method_9228() ?: return true // no entity, e.g. console
        return perms.hasPermission(src, node)
    }

    private val ONLY_PLAYERS = SimpleCommandExceptionType(
        class_2561.method_43470("This command can only be used by players.")
    )

    /**
     * Throwing rather than returning null aborts the command, and Brigadier reports the
     * exception's message to the source.
     */
    private fun requirePlayer(src: class_2168): class_3222 {
        return src.method_44023() ?: throw ONLY_PLAYERS.create()
    }

    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("spawn")
                    .executes { ctx ->
                        val src = ctx.source

                        if (!has(src, "shadowessentials.spawn")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.spawn"))
                            return@executes 0
                        }

                        val player = requirePlayer(src)
                        val cfg = ConfigManager.config.spawn

                        if (!cfg.enabled) {
                            player.method_43496(LangManager.msg("spawnDisabled"))
                            return@executes 0
                        }

                        // The cooldown is checked only when it is enabled with a positive length.
                        // The same test guards setting it below, so zero seconds neither blocks
                        // nor records anything.
                        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
                            if (CooldownManager.isOnCooldown(player, "spawn")) {
                                val left = CooldownManager.remaining(player, "spawn")
                                player.method_43496(LangManager.msg("spawnOnCooldown", "time" to left))
                                return@executes 0
                            }
                        }

                        // Example: delayEnabled true with delaySeconds 0 gives false here, so the
                        // teleport happens at once.
                        val useDelay = cfg.delayEnabled && cfg.delaySeconds > 0
                        val ok = SpawnManager.teleportToSpawn(player, useDelay, cfg.delaySeconds)

                        if (!ok) {
                            player.method_43496(LangManager.msg("teleportFailed"))
                            return@executes 0
                        }

                        // Reached only after a true result, so a failed immediate teleport costs
                        // no cooldown. With a delay, the cooldown starts when the teleport is
                        // scheduled, not when the player arrives.
                        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
                            CooldownManager.set(player, "spawn", cfg.cooldownSeconds)
                        }

                        1
                    }
            )

            dispatcher.register(
                class_2170.method_9247("setspawn")
                    .executes { ctx ->
                        val src = ctx.source
                        if (!has(src, "shadowessentials.setspawn")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.setspawn"))
                            return@executes 0
                        }
                        val player = requirePlayer(src)
                        SpawnManager.setSpawnFromPlayer(player)
                        player.method_43496(LangManager.msg("spawnSet"))
                        1
                    }
            )
        }
    }
}
