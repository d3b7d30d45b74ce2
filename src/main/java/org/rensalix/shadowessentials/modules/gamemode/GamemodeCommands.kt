/*
 * Registers the gamemode chat commands with the server's Brigadier dispatcher once the command
 * registration event fires. These are a root tree under two names that takes a mode word and an
 * optional target, plus four argument-free shortcuts that each apply one fixed mode. Every
 * execution path runs the same gate sequence (permission, player source, the config's enabled
 * flag, world allow-list) before handing off to changeGamemode, which applies the mode and sends
 * the confirmation messages. Rejections return 0 and success returns 1 as the command result.
 */
package org.rensalix.shadowessentials.modules.gamemode

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_1934
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.command.Suggestions
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem

/**
 * Holds one PermissionsSystem instance shared by every command registered here; apart from it, the
 * helpers keep no state.
 */
object GamemodeCommands {
    private val perms = PermissionsSystem()

    private fun has(src: class_2168, node: String): Boolean {
        // Sources without an entity, such as the console, skip the permission check
        if (src.method_9228() == null) return true
        // Sources backed by an entity, players included, are decided by the shared
        // PermissionsSystem for the exact node string.
        return perms.hasPermission(src, node)
    }

    /**
     * Returns the source's player or null; on null it has already sent the sender a fixed English
     * message, so callers just return 0 through the elvis operator without messaging again.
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
     * Only adds a listener; the commands exist in the dispatcher once the registration event
     * fires.
     */
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            registerGamemodeRoot(dispatcher, "gamemode")
            // The same tree is built under both literals, so gm and gamemode behave identically;
            // changing their behaviour means changing registerGamemodeRoot.
            registerGamemodeRoot(dispatcher, "gm")
            // Shortcuts gate on requires(), so a source lacking the node cannot run the literal at
            // all and gets no noPermission message, unlike the root tree, which checks inside
            // executes.
            dispatcher.register(
                class_2170.method_9247("gmc")
                    .requires { has(it, "shadowessentials.gmc") }
                    .executes { ctx ->
                        val src = ctx.source
                        val player = requirePlayer(src) ?: return@executes 0
                        // Config is read at each execution rather than captured at registration.
                        val cfg = ConfigManager.config.gamemode
                        if (!cfg.enabled) {
                            player.method_43496(LangManager.msg("gamemodeDisabled"))
                            return@executes 0
                        }
                        // The world key is turned into a string and matched exactly against the
                        // allowWorlds entries.
                        val worldId = player.method_37908().method_27983().method_29177().toString()
                        if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                            player.method_43496(LangManager.msg("gamemodeWorldNotAllowed"))
                            return@executes 0
                        }
                        // Source and target are the same player, so changeGamemode sends only the
                        // self message; field_9220 is the constant parseMode returns for "c" or
                        // "creative".
                        changeGamemode(player, player, class_1934.field_9220)
                    }
            )
            dispatcher.register(
                class_2170.method_9247("gms")
                    .requires { has(it, "shadowessentials.gms") }
                    .executes { ctx ->
                        val src = ctx.source
                        val player = requirePlayer(src) ?: return@executes 0
                        val cfg = ConfigManager.config.gamemode
                        if (!cfg.enabled) {
                            player.method_43496(LangManager.msg("gamemodeDisabled"))
                            return@executes 0
                        }
                        val worldId = player.method_37908().method_27983().method_29177().toString()
                        if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                            player.method_43496(LangManager.msg("gamemodeWorldNotAllowed"))
                            return@executes 0
                        }
                        // field_9215 is what parseMode returns for "s" or "survival", and also its
                        // fallback for unknown words.
                        changeGamemode(player, player, class_1934.field_9215)
                    }
            )
            dispatcher.register(
                class_2170.method_9247("gma")
                    .requires { has(it, "shadowessentials.gma") }
                    .executes { ctx ->
                        val src = ctx.source
                        val player = requirePlayer(src) ?: return@executes 0
                        val cfg = ConfigManager.config.gamemode
                        if (!cfg.enabled) {
                            player.method_43496(LangManager.msg("gamemodeDisabled"))
                            return@executes 0
                        }
                        val worldId = player.method_37908().method_27983().method_29177().toString()
                        if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                            player.method_43496(LangManager.msg("gamemodeWorldNotAllowed"))
                            return@executes 0
                        }
                        // field_9216 is what parseMode returns for "a" or "adventure".
                        changeGamemode(player, player, class_1934.field_9216)
                    }
            )
            dispatcher.register(
                class_2170.method_9247("gmsp")
                    .requires { has(it, "shadowessentials.gmsp") }
                    .executes { ctx ->
                        val src = ctx.source
                        val player = requirePlayer(src) ?: return@executes 0
                        val cfg = ConfigManager.config.gamemode
                        if (!cfg.enabled) {
                            player.method_43496(LangManager.msg("gamemodeDisabled"))
                            return@executes 0
                        }
                        val worldId = player.method_37908().method_27983().method_29177().toString()
                        if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                            player.method_43496(LangManager.msg("gamemodeWorldNotAllowed"))
                            return@executes 0
                        }
                        // field_9219 is what parseMode returns for "sp" or "spectator".
                        changeGamemode(player, player, class_1934.field_9219)
                    }
            )
        }
    }

    /**
     * Builds name, then mode, then an optional target; the bare root literal has no executes, so
     * typing only the name is not a complete command.
     */
    private fun registerGamemodeRoot(dispatcher: CommandDispatcher<class_2168>, name: String) {
        dispatcher.register(
            class_2170.method_9247(name)
                .then(
                    class_2170.method_9244("mode", StringArgumentType.word())
                        .executes { ctx ->
                            val src = ctx.source
                            // Permission is checked inside executes rather than with requires, so
                            // the command is offered to every source and refusals get a
                            // noPermission message naming the node.
                            if (!has(src, "shadowessentials.gamemode")) {
                                src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.gamemode"))
                                return@executes 0
                            }
                            val player = requirePlayer(src) ?: return@executes 0
                            val cfg = ConfigManager.config.gamemode
                            if (!cfg.enabled) {
                                player.method_43496(LangManager.msg("gamemodeDisabled"))
                                return@executes 0
                            }
                            val worldId = player.method_37908().method_27983().method_29177().toString()
                            if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                                player.method_43496(LangManager.msg("gamemodeWorldNotAllowed"))
                                return@executes 0
                            }
                            // The argument accepts any single word and parseMode decides the mode;
                            // e.g. "Creative" lowercases to "creative" and yields field_9220.
                            val modeArg = StringArgumentType.getString(ctx, "mode")
                            val mode = parseMode(modeArg)
                            changeGamemode(player, player, mode)
                        }
                        .then(
                            class_2170.method_9244("target", class_2186.method_9305())
                                .suggests(Suggestions.onlinePlayers)
                                .executes { ctx ->
                                    val src = ctx.source
                                    // Changing another player needs the .others node; holding only
                                    // shadowessentials.gamemode does not pass this branch.
                                    if (!has(src, "shadowessentials.gamemode.others")) {
                                        src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.gamemode.others"))
                                        return@executes 0
                                    }
                                    // The sender must still be a player, even though sources
                                    // without an entity pass has().
                                    val sender = requirePlayer(src) ?: return@executes 0
                                    val cfg = ConfigManager.config.gamemode
                                    if (!cfg.enabled) {
                                        sender.method_43496(LangManager.msg("gamemodeDisabled"))
                                        return@executes 0
                                    }
                                    val modeArg = StringArgumentType.getString(ctx, "mode")
                                    val mode = parseMode(modeArg)
                                    val target = class_2186.method_9315(ctx, "target")
                                    val allowed = cfg.allowWorlds
                                    val senderWorldId = sender.method_37908().method_27983().method_29177().toString()
                                    val targetWorldId = target.method_37908().method_27983().method_29177().toString()
                                    // Both worlds must be allowed: with allowWorlds ["x"], a
                                    // sender in "x" targeting a player in "y" is refused, while an
                                    // empty list lets both through.
                                    if (!isWorldAllowed(senderWorldId, allowed) || !isWorldAllowed(targetWorldId, allowed)) {
                                        sender.method_43496(LangManager.msg("gamemodeWorldNotAllowed"))
                                        return@executes 0
                                    }
                                    changeGamemode(sender, target, mode)
                                }
                        )
                )
        )
    }
}

/**
 * An empty list means no restriction; otherwise the match is exact and case-sensitive, so ["a"]
 * with "b" returns false.
 */
internal fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean {
    return allowed.isEmpty() || allowed.contains(worldId)
}

/**
 * Input is lowercased first, so "SP" selects field_9219. The digits 0 to 3, short letters and full
 * words map to the four constants; anything else, including "4", returns field_9215.
 */
internal fun parseMode(input: String): class_1934 {
    return when (input.lowercase()) {
        "0", "s", "survival" -> class_1934.field_9215
        "1", "c", "creative" -> class_1934.field_9220
        "2", "a", "adventure" -> class_1934.field_9216
        "3", "sp", "spectator" -> class_1934.field_9219
        else -> class_1934.field_9215
    }
}

/**
 * Applies the mode to target, then compares the two players' method_5667() values. When they are
 * equal, one gmChangeSuccessSelf goes out. Otherwise the source gets gmChangeSuccessOther naming
 * the target, and the target gets the self message. The lowercased mode.name fills the "mode"
 * placeholder. Always returns 1, the success value every caller passes back to Brigadier.
 */
internal fun changeGamemode(source: class_3222, target: class_3222, mode: class_1934): Int {
    target.method_7336(mode)
    val modeName = mode.name.lowercase()
    if (source.method_5667() == target.method_5667()) {
        source.method_43496(LangManager.msg("gmChangeSuccessSelf", "mode" to modeName))
    } else {
        source.method_43496(LangManager.msg("gmChangeSuccessOther", "mode" to modeName, "target" to target.method_5477().string))
        target.method_43496(LangManager.msg("gmChangeSuccessSelf", "mode" to modeName))
    }
    return 1
}
