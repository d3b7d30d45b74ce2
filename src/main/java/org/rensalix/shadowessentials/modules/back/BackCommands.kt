/*
 * Registers a "back" command whose handler runs a chain of checks: permission, player source,
 * module enabled, current world, cooldown, stored location, target world and daily limit. The
 * first check that fails sends a message and returns 0. Only when BackManager.teleportBack reports
 * success is the cooldown set and a confirmation sent, returning 1. The back settings are read
 * from ConfigManager.config at each run rather than captured at registration.
 */
package org.rensalix.shadowessentials.modules.back

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.teleport.CooldownManager

object BackCommands {
    /**
     * One PermissionsSystem instance is shared by every run of the command.
     */
    private val perms = PermissionsSystem()

    // Sources without an entity (console, command blocks) are always allowed
    private fun has(src: class_2168, node: String): Boolean {
        if (src.method_9228() == null) return true
        return perms.hasPermission(src, node)
    }

    /**
     * Returns method_44023() when present; otherwise it messages the source and throws
     * IllegalStateException, which the command handler catches so it can return 0 without sending
     * a second message.
     */
    private fun requirePlayer(src: class_2168): class_3222 {
        return src.method_44023() ?: run {
            src.method_9213(class_2561.method_43470("This command can only be used by players."))
            throw IllegalStateException("Command requires player")
        }
    }

    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("back")
                    .executes { ctx ->
                        val src = ctx.source
                        // Permission is checked before the player check, so the console passes
                        // here through has and is then stopped by requirePlayer with the
                        // player-only message.
                        if (!has(src, "shadowessentials.back")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.back"))
                            return@executes 0
                        }
                        val player = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
                        val cfg = ConfigManager.config.back

                        if (!cfg.enabled) {
                            player.method_43496(LangManager.msg("backDisabled"))
                            return@executes 0
                        }

                        val currentWorldId = player.method_37908().method_27983().method_29177().toString()
                        // An empty allowWorlds means every world is allowed; a list holding only
                        // "minecraft:overworld" blocks the command anywhere else.
                        if (cfg.allowWorlds.isNotEmpty() && currentWorldId !in cfg.allowWorlds) {
                            player.method_43496(LangManager.msg("backWorldNotAllowed"))
                            return@executes 0
                        }

                        // The cooldown is checked under the same two conditions used when it is
                        // set below, so cooldownSeconds of 0 never blocks.
                        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0 &&
                            CooldownManager.isOnCooldown(player, "back")) {
                            val left = CooldownManager.remaining(player, "back")
                            player.method_43496(LangManager.msg("backOnCooldown", "time" to left))
                            return@executes 0
                        }

                        val loc = BackManager.getLocation(player)
                        if (loc == null) {
                            player.method_43496(LangManager.msg("backNoLocation"))
                            return@executes 0
                        }
                        // The target world is checked separately: a player standing in an allowed
                        // world still cannot return to a stored location in a world that is not
                        // listed.
                        if (cfg.allowWorlds.isNotEmpty() && loc.world !in cfg.allowWorlds) {
                            player.method_43496(LangManager.msg("backWorldNotAllowed"))
                            return@executes 0
                        }

                        if (cfg.dailyBacksEnabled && cfg.dailyBacks > 0) {
                            // The daily use is counted before the teleport runs, so it stays
                            // counted even when teleportBack then returns false.
                            if (!BackManager.consumeDailyBack(player, cfg.dailyBacks)) {
                                player.method_43496(LangManager.msg("backDailyLimit", "max" to cfg.dailyBacks))
                                return@executes 0
                            }
                        }

                        // With a delay, true means only that the countdown began, so the cooldown
                        // and confirmation below follow the start of the countdown, not the
                        // arrival.
                        val ok = BackManager.teleportBack(player, cfg.delayEnabled, cfg.delaySeconds)
                        if (!ok) {
                            player.method_43496(LangManager.msg("teleportFailed"))
                            return@executes 0
                        }
                        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
                            CooldownManager.set(player, "back", cfg.cooldownSeconds)
                        }
                        player.method_43496(LangManager.msg("backTeleport"))
                        1
                    }
            )
        }
    }
}
