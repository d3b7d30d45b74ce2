/*
 * Builds a /fly command tree. The bare command toggles fly for the caller. The "on" and "off"
 * children force the caller's toggle on or off, and a player argument toggles someone else. Each
 * caller-side executor runs the same gates in a fixed order: permission, player-only, the module's
 * enabled flag, the world allow list, then a shared "fly" cooldown. Only after all of them pass
 * does it call FlyManager and reply through LangManager. Every executor returns 1 on success and 0
 * on any rejection. Config is read on each run, so edits apply without re-registering.
 */
package org.rensalix.shadowessentials.modules.fly

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem

object FlyCommands {
    /**
     * One PermissionsSystem instance, shared by the root executor check and all three requires
     * predicates.
     */
    private val perms = PermissionsSystem()

    // Sources without an entity (console, command blocks) bypass permission checks
    private fun has(src: class_2168, node: String): Boolean {
        // When method_9228 returns null, every node passes here without consulting perms,
        // including the requires filters on the subcommands.
        if (src.method_9228() == null) return true
        return perms.hasPermission(src, node)
    }

    /**
     * Sends the error itself and returns null, so callers only need `?: return@executes 0` to end
     * with a failure result.
     */
    private fun requirePlayer(src: class_2168): class_3222? {
        val p = src.method_44023()
        if (p == null) {
            src.method_9213(class_2561.method_43470("This command can only be used by players."))
            return null
        }
        return p
    }

    /**
     * The tree is built inside the callback, so it is added to whatever dispatcher the event hands
     * over each time it fires.
     */
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            // /fly (toggle)
            dispatcher.register(
                class_2170.method_9247("fly")
                    .executes { ctx ->
                        val src = ctx.source
                        // The root node has no requires, so a player without the node still sees
                        // /fly and gets a noPermission reply naming it. The subcommands are
                        // filtered out by requires instead and never reach an executor.
                        if (!has(src, "shadowessentials.fly")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.fly"))
                            return@executes 0
                        }
                        // Permission is checked first, so a source that passes has() with no
                        // player still ends here with the players-only message.
                        val player = requirePlayer(src) ?: return@executes 0
                        // Read fresh on every execution rather than captured at registration, so
                        // toggling cfg.enabled takes effect immediately.
                        val cfg = ConfigManager.config.fly
                        if (!cfg.enabled) {
                            player.method_43496(LangManager.msg("flyNotAllowed"))
                            return@executes 0
                        }
                        // The id is matched as a plain string against allowWorlds entries, so an
                        // entry must equal this exact text form to permit the world.
                        val worldId = player.method_37908().method_27983().method_29177().toString()
                        if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                            player.method_43496(LangManager.msg("flyWorldNotAllowed"))
                            return@executes 0
                        }
                        // Cooldown on toggle if enabled
                        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0 && org.rensalix.shadowessentials.core.teleport.CooldownManager.isOnCooldown(player, "fly")) {
                            // The cooldown key "fly" is shared by toggle, on and off, so using any
                            // of them blocks all three. It only applies when cooldownEnabled is
                            // true and cooldownSeconds is above zero; a value of 0 turns it off.
                            val left = org.rensalix.shadowessentials.core.teleport.CooldownManager.remaining(player, "fly")
                            player.method_43496(org.rensalix.shadowessentials.core.lang.LangManager.msg("flyCooldown", "time" to left))
                            return@executes 0
                        }
                        // Returns the toggle state after flipping, which picks the enabled or
                        // disabled message below.
                        val enabledNow = FlyManager.toggle(player)
                        // The cooldown starts only after a change went through, so rejected
                        // attempts never extend it.
                        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
                            org.rensalix.shadowessentials.core.teleport.CooldownManager.set(player, "fly", cfg.cooldownSeconds)
                        }
                        player.method_43496(LangManager.msg(if (enabledNow) "flyEnabled" else "flyDisabled"))
                        1
                    }
                    // /fly on
                    .then(class_2170.method_9247("on").requires { has(it, "shadowessentials.fly.on") }
                        .executes { ctx ->
                            val src = ctx.source
                            // Unlike the root, there is no permission check here; the requires
                            // filter on this node already did it.
                            val player = requirePlayer(src) ?: return@executes 0
                            val cfg = ConfigManager.config.fly
                            if (!cfg.enabled) {
                                player.method_43496(LangManager.msg("flyNotAllowed"))
                                return@executes 0
                            }
                            val worldId = player.method_37908().method_27983().method_29177().toString()
                            if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                                player.method_43496(LangManager.msg("flyWorldNotAllowed"))
                                return@executes 0
                            }
                            if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0 && org.rensalix.shadowessentials.core.teleport.CooldownManager.isOnCooldown(player, "fly")) {
                                val left = org.rensalix.shadowessentials.core.teleport.CooldownManager.remaining(player, "fly")
                                player.method_43496(org.rensalix.shadowessentials.core.lang.LangManager.msg("flyCooldown", "time" to left))
                                return@executes 0
                            }
                            // Runs even when fly is already on, so a redundant "on" still
                            // re-applies abilities and consumes the cooldown.
                            FlyManager.setToggled(player, true)
                            if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
                                org.rensalix.shadowessentials.core.teleport.CooldownManager.set(player, "fly", cfg.cooldownSeconds)
                            }
                            player.method_43496(LangManager.msg("flyEnabled"))
                            1
                        }
                    )
                    // /fly off
                    .then(class_2170.method_9247("off").requires { has(it, "shadowessentials.fly.off") }
                        .executes { ctx ->
                            val src = ctx.source
                            val player = requirePlayer(src) ?: return@executes 0
                            val cfg = ConfigManager.config.fly
                            if (!cfg.enabled) {
                                player.method_43496(LangManager.msg("flyNotAllowed"))
                                return@executes 0
                            }
                            val worldId = player.method_37908().method_27983().method_29177().toString()
                            if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                                player.method_43496(LangManager.msg("flyWorldNotAllowed"))
                                return@executes 0
                            }
                            if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0 && org.rensalix.shadowessentials.core.teleport.CooldownManager.isOnCooldown(player, "fly")) {
                                val left = org.rensalix.shadowessentials.core.teleport.CooldownManager.remaining(player, "fly")
                                player.method_43496(org.rensalix.shadowessentials.core.lang.LangManager.msg("flyCooldown", "time" to left))
                                return@executes 0
                            }
                            // Like "on", this still sets false, re-applies and starts the cooldown
                            // when fly is already off.
                            FlyManager.setToggled(player, false)
                            if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
                                org.rensalix.shadowessentials.core.teleport.CooldownManager.set(player, "fly", cfg.cooldownSeconds)
                            }
                            player.method_43496(LangManager.msg("flyDisabled"))
                            1
                        }
                    )
                    // /fly <player>
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .suggests(org.rensalix.shadowessentials.core.command.Suggestions.onlinePlayers)
                        .requires { has(it, "shadowessentials.fly.others") }
                        .executes { ctx ->
                            val src = ctx.source
                            // With the module disabled, the reply goes to the command source,
                            // since this branch never requires the source to be a player.
                            val cfg = ConfigManager.config.fly
                            if (!cfg.enabled) {
                                src.method_45068(LangManager.msg("flyNotAllowed"))
                                return@executes 0
                            }
                            val target: class_3222 = class_2186.method_9315(ctx, "player")
                            // The world gate uses the target's world, not the caller's, so a
                            // caller in a blocked world can still toggle a player elsewhere.
                            val worldId = target.method_37908().method_27983().method_29177().toString()
                            if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                                src.method_45068(LangManager.msg("flyWorldNotAllowed"))
                                return@executes 0
                            }
                            // No cooldown is read or set in this branch, so toggling another
                            // player neither waits on nor resets the target's "fly" cooldown.
                            val enabledNow = FlyManager.toggle(target)
                            // Both sides are messaged; if the target is the caller, they receive
                            // both the confirmation and the enabled or disabled line.
                            src.method_45068(LangManager.msg("flyToggledOther", "player" to target.method_5477().string))
                            target.method_43496(LangManager.msg(if (enabledNow) "flyEnabled" else "flyDisabled"))
                            1
                        }
                    )
            )
        }
    }
}

/**
 * An empty list allows every world. For example, [] with "x" gives true, ["a"] with "a" gives
 * true, and ["a"] with "b" gives false. FlyManager's tick applies the same rule.
 */
private fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean = allowed.isEmpty() || worldId in allowed
