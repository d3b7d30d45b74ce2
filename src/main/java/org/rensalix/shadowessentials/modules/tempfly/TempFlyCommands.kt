/*
 * Registers the tempfly command tree with Brigadier through Fabric's CommandRegistrationCallback.
 * The bare command toggles flight, and subcommands turn it on or off, give, set or extract a
 * target's seconds, or report the caller's time left. Each handler first checks a permission node
 * through has. Self-use handlers then resolve the caller with requirePlayer and read
 * ConfigManager's tempfly section for the enabled flag, allowed worlds and cooldown. Flight state
 * and balances stay in TempFlyManager; handlers only decide whether to call it and which
 * LangManager message to send, returning 1 on success and 0 when they stop early.
 */
package org.rensalix.shadowessentials.modules.tempfly

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.command.Suggestions
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.teleport.CooldownManager

object TempFlyCommands {

    /**
     * A single PermissionsSystem instance, shared by every handler in this object.
     */
    private val perms = PermissionsSystem()

    private fun has(src: class_2168, node: String): Boolean {
        // When method_9228 on the source gives null, no node is checked and access is granted;
        // otherwise PermissionsSystem decides.
        if (src.method_9228() == null) return true
        return perms.hasPermission(src, node)
    }

    private fun requirePlayer(src: class_2168): class_3222 {
        val player = src.method_44023()
        if (player == null) {
            // The thrown command exception aborts the handler and Brigadier reports its message to
            // the source, so callers need no null check afterward.
            throw ONLY_PLAYERS.create()
        }
        return player
    }

    /**
     * Each call adds another listener to the event, so this should run once; the tree is then
     * built whenever the event fires.
     */
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->

            val root = class_2170.method_9247("tempfly")

            // A bare /tempfly toggles: an active player is turned off, and anyone else goes
            // through the same enable path as the on subcommand.
            root.executes { ctx ->
                val src = ctx.source
                // Permission is checked before requirePlayer, so a source without the node gets
                // the permission message even when it is not a player.
                if (!has(src, "shadowessentials.tempfly")) {
                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tempfly"))
                    return@executes 0
                }

                val player = requirePlayer(src)

                val cfg = ConfigManager.config.tempfly
                if (!cfg.enabled) {
                    player.method_43496(LangManager.msg("tempflyNotAllowed"))
                    return@executes 0
                }

                val worldId = player.method_37908().method_27983().method_29177().toString()
                // The world id string must match an allowWorlds entry exactly, and an empty list
                // allows every world.
                if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                    player.method_43496(LangManager.msg("tempflyWorldNotAllowed"))
                    return@executes 0
                }

                // Disabling is handled before the cooldown and balance checks, so the cooldown
                // never blocks turning flight off here; the result code follows setActive's
                // return.
                if (TempFlyManager.isActive(player)) {
                    val ok = TempFlyManager.setActive(player, false)
                    if (ok) {
                        player.method_43496(LangManager.msg("tempflyDisabled"))
                    }
                    return@executes if (ok) 1 else 0
                }

                // The cooldown only applies when it is enabled and longer than zero seconds, and
                // it uses the "tempfly" key, so the toggle and the on subcommand share one timer.
                if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0L && CooldownManager.isOnCooldown(player, "tempfly")) {
                    val leftCd = CooldownManager.remaining(player, "tempfly")
                    player.method_43496(LangManager.msg("tempflyCooldown", "time" to fmt(leftCd)))
                    return@executes 0
                }

                // With no seconds left, a daily grant is tried once, and remaining is read again
                // only when something was added; a balance of 0 plus a grant therefore avoids the
                // no-time message.
                var left = TempFlyManager.remaining(player)
                if (left <= 0L) {
                    val added = TempFlyManager.claimDailyIfAvailable(player)
                    if (added > 0L) left = TempFlyManager.remaining(player)
                }
                if (left <= 0L) {
                    player.method_43496(LangManager.msg("tempflyNoTime"))
                    return@executes 0
                }

                // When setActive refuses, the player gets the no-time message and no cooldown
                // starts.
                val success = TempFlyManager.setActive(player, true)
                if (!success) {
                    player.method_43496(LangManager.msg("tempflyNoTime"))
                    return@executes 0
                }

                // The cooldown starts only after flight was actually enabled, and it lasts
                // cooldownSeconds.
                if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0L) {
                    CooldownManager.set(player, "tempfly", cfg.cooldownSeconds)
                }

                player.method_43496(LangManager.msg("tempflyEnabled"))
                1
            }

            // The gates run in the same order as the bare command without its disable branch:
            // permission, player, enabled, world, cooldown, balance with daily claim, then enable
            // and start the cooldown. A change to one path needs the same change in the other.
            root.then(class_2170.method_9247("on").executes { ctx ->
                val src = ctx.source
                if (!has(src, "shadowessentials.tempfly.on")) {
                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tempfly.on"))
                    return@executes 0
                }
                val player = requirePlayer(src)

                val cfg = ConfigManager.config.tempfly
                if (!cfg.enabled) {
                    player.method_43496(LangManager.msg("tempflyNotAllowed"))
                    return@executes 0
                }
                val worldId = player.method_37908().method_27983().method_29177().toString()
                if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                    player.method_43496(LangManager.msg("tempflyWorldNotAllowed"))
                    return@executes 0
                }

                if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0L && CooldownManager.isOnCooldown(player, "tempfly")) {
                    val leftCd = CooldownManager.remaining(player, "tempfly")
                    player.method_43496(LangManager.msg("tempflyCooldown", "time" to fmt(leftCd)))
                    return@executes 0
                }

                var left = TempFlyManager.remaining(player)
                if (left <= 0L) {
                    val added = TempFlyManager.claimDailyIfAvailable(player)
                    if (added > 0L) left = TempFlyManager.remaining(player)
                }
                if (left <= 0L) {
                    player.method_43496(LangManager.msg("tempflyNoTime"))
                    return@executes 0
                }

                val success = TempFlyManager.setActive(player, true)
                if (!success) {
                    player.method_43496(LangManager.msg("tempflyNoTime"))
                    return@executes 0
                }

                if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0L) {
                    CooldownManager.set(player, "tempfly", cfg.cooldownSeconds)
                }

                player.method_43496(LangManager.msg("tempflyEnabled"))
                1
            })

            // Turning off skips the enabled flag, world and cooldown checks, so it works in any
            // world.
            root.then(class_2170.method_9247("off").executes { ctx ->
                val src = ctx.source
                if (!has(src, "shadowessentials.tempfly.off")) {
                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tempfly.off"))
                    return@executes 0
                }
                val player = requirePlayer(src)

                val success = TempFlyManager.setActive(player, false)
                if (!success) {
                    player.method_43496(LangManager.msg("tempflyNoTime"))
                    return@executes 0
                }
                player.method_43496(LangManager.msg("tempflyDisabled"))
                1
            })

            root.then(
                class_2170.method_9247("give")
                    .then(
                        class_2170.method_9244("player", class_2186.method_9305())
                            .suggests(Suggestions.onlinePlayers)
                            .then(
                                class_2170.method_9244("time", StringArgumentType.word())
                                    .executes { ctx ->
                                        val src = ctx.source
                                        // Here the enabled flag is checked before the permission,
                                        // unlike set and extract, which do not check it at all.
                                        val cfg = ConfigManager.config.tempfly
                                        if (!cfg.enabled) {
                                            src.method_45068(LangManager.msg("tempflyNotAllowed"))
                                            return@executes 0
                                        }
                                        if (!has(src, "shadowessentials.tempfly.give")) {
                                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tempfly.give"))
                                            return@executes 0
                                        }
                                        val target = class_2186.method_9315(ctx, "player")
                                        val timeStr = StringArgumentType.getString(ctx, "time")
                                        val sec = parseTimeToSeconds(timeStr)
                                        // Zero and negative durations are rejected, which also
                                        // covers unparseable text, since parseTimeToSeconds
                                        // returns 0 for it.
                                        if (sec <= 0L) {
                                            src.method_45068(LangManager.msg("tempflyInvalidTime"))
                                            return@executes 0
                                        }
                                        // The messages show the amount just given.
                                        TempFlyManager.give(target, sec)
                                        src.method_45068(
                                            LangManager.msg(
                                                "tempflyGivenOther",
                                                "player" to target.method_5477().string,
                                                "time" to fmt(sec)
                                            )
                                        )
                                        target.method_43496(LangManager.msg("tempflyGiven", "time" to fmt(sec)))
                                        1
                                    }
                            )
                    )
            )

            root.then(
                class_2170.method_9247("set")
                    .then(
                        class_2170.method_9244("player", class_2186.method_9305())
                            .suggests(Suggestions.onlinePlayers)
                            .then(
                                class_2170.method_9244("time", StringArgumentType.word())
                                    .executes { ctx ->
                                        val src = ctx.source
                                        if (!has(src, "shadowessentials.tempfly.set")) {
                                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tempfly.set"))
                                            return@executes 0
                                        }
                                        val target = class_2186.method_9315(ctx, "player")
                                        val timeStr = StringArgumentType.getString(ctx, "time")
                                        val sec = parseTimeToSeconds(timeStr)
                                        // Unlike give, zero passes here, so "set <player> 0"
                                        // clears the balance; only a negative parse such as "-5"
                                        // is refused.
                                        if (sec < 0L) {
                                            src.method_45068(LangManager.msg("tempflyInvalidTime"))
                                            return@executes 0
                                        }
                                        // Both messages show the total returned by setTime, not
                                        // the parsed input.
                                        val newTotal = TempFlyManager.setTime(target, sec)
                                        src.method_45068(
                                            LangManager.msg(
                                                "tempflySetOther",
                                                "player" to target.method_5477().string,
                                                "time" to fmt(newTotal)
                                            )
                                        )
                                        target.method_43496(LangManager.msg("tempflySet", "time" to fmt(newTotal)))
                                        1
                                    }
                            )
                    )
            )

            root.then(
                class_2170.method_9247("extract")
                    .then(
                        class_2170.method_9244("player", class_2186.method_9305())
                            .suggests(Suggestions.onlinePlayers)
                            .then(
                                class_2170.method_9244("time", StringArgumentType.word())
                                    .executes { ctx ->
                                        val src = ctx.source
                                        if (!has(src, "shadowessentials.tempfly.extract")) {
                                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tempfly.extract"))
                                            return@executes 0
                                        }
                                        val target = class_2186.method_9315(ctx, "player")
                                        val timeStr = StringArgumentType.getString(ctx, "time")
                                        val sec = parseTimeToSeconds(timeStr)
                                        // Zero and negative amounts are rejected, as with give.
                                        if (sec <= 0L) {
                                            src.method_45068(LangManager.msg("tempflyInvalidTime"))
                                            return@executes 0
                                        }
                                        // The sender is told the new total, the target the amount
                                        // removed.
                                        val newTotal = TempFlyManager.extractTime(target, sec)
                                        src.method_45068(
                                            LangManager.msg(
                                                "tempflyExtractedOther",
                                                "player" to target.method_5477().string,
                                                "time" to fmt(newTotal)
                                            )
                                        )
                                        target.method_43496(LangManager.msg("tempflyExtracted", "time" to fmt(sec)))
                                        1
                                    }
                            )
                    )
            )

            // Reporting the balance needs the enabled flag and an allowed world, like the enabling
            // paths, but it skips the cooldown.
            root.then(class_2170.method_9247("left").executes { ctx ->
                val src = ctx.source
                if (!has(src, "shadowessentials.tempfly.left")) {
                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tempfly.left"))
                    return@executes 0
                }
                val player = requirePlayer(src)
                val cfg = ConfigManager.config.tempfly
                if (!cfg.enabled) {
                    player.method_43496(LangManager.msg("tempflyNotAllowed"))
                    return@executes 0
                }
                val worldId = player.method_37908().method_27983().method_29177().toString()
                if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                    player.method_43496(LangManager.msg("tempflyWorldNotAllowed"))
                    return@executes 0
                }
                val left = TempFlyManager.remaining(player)
                // Formats through TempFlyManager.formatSeconds, the same formatter that fmt wraps.
                val formatted = TempFlyManager.formatSeconds(left)
                player.method_43496(LangManager.msg("tempflyLeft", "time" to formatted))
                1
            })

            // The tree is registered only after every subcommand has been attached to root.
            dispatcher.register(root)
        }
    }

    /**
     * Built once when the object initializes; create() makes a fresh exception for each throw.
     */
    private val ONLY_PLAYERS = SimpleCommandExceptionType(class_2561.method_43470("This command can only be used by players."))
}

/**
 * An empty list allows every world; otherwise the id must equal an entry exactly, including case.
 */
private fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean =
    allowed.isEmpty() || allowed.contains(worldId)

// Sums units like "1h30m"; a bare number without unit counts as seconds.
private fun parseTimeToSeconds(raw: String): Long {
    // Input is trimmed and lowercased, so " 2H " parses like "2h".
    val s = raw.trim().lowercase()
    if (s.isEmpty()) return 0L
    val regex = Regex("(\\d+)([smhd])")
    var total = 0L
    // Each number-unit pair is summed wherever it appears and other text is skipped. For example,
    // "1h30m" gives 3600 + 1800 = 5400, "1d 2h" gives 86400 + 7200 = 93600, and "30m10" gives 1800
    // because the trailing digits have no unit.
    for (m in regex.findAll(s)) {
        // toLongOrNull drops a pair whose digits exceed the Long range instead of throwing.
        val value = m.groupValues[1].toLongOrNull() ?: continue
        val unit = m.groupValues[2]
        total += when (unit) {
            "s" -> value
            "m" -> value * 60
            "h" -> value * 3600
            "d" -> value * 86400
            else -> 0
        }
    }
    // With no counted pairs, the whole string must be a plain integer: "90" gives 90 and "-5"
    // gives -5, while "5x" or "0s" give 0. Give and extract then reject values at or below 0, and
    // set rejects negatives.
    if (total == 0L) {
        return s.toLongOrNull() ?: 0L
    }
    return total
}

/**
 * Shared duration formatter, so the handlers that use it show durations the same way as the left
 * subcommand.
 */
private fun fmt(seconds: Long): String = TempFlyManager.formatSeconds(seconds)
