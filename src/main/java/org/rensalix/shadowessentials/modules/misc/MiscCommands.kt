/*
 * Registers the /enchant, /speed, /repair, /heal, /feed, /clear, /near and /seen trees, and every
 * handler passes the same gate in the same order: permission node, then a player executor, then
 * the command's enabled flag and world allow-list read fresh from ConfigManager, then the action.
 * Each refusal sends a localized message and returns 0, and success returns 1. Item, health,
 * inventory and lookup work is handed to MiscManager and SeenManager, while speed and repair
 * change the player directly here.
 */
package org.rensalix.shadowessentials.modules.misc

import com.mojang.brigadier.arguments.DoubleArgumentType
import com.mojang.brigadier.arguments.FloatArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import com.mojang.brigadier.suggestion.SuggestionProvider
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2232
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_5134
import net.minecraft.class_7924
import org.rensalix.shadowessentials.core.command.Suggestions
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem

/** Gibt true zurück, wenn die Welt erlaubt ist (eine leere Liste erlaubt alle Welten). */
internal fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean {
    // Exact, case-sensitive match against the list, with an empty list meaning no restriction.
    // Example: allowed = ["world_a"] gives true for "world_a" and false for "World_A" or
    // "world_b"; allowed = [] gives true for any id.
    return allowed.isEmpty() || worldId in allowed
}

/**
 * Keeps its own PermissionsSystem instance, separate from the one in CoreCommands; besides it, the
 * only state is the constant exception type and suggestion provider below.
 */
object MiscCommands {
    private val perms = PermissionsSystem()

    // Sources without an entity (e.g. the console) are always allowed
    private fun has(src: class_2168, node: String): Boolean {
        // Because entity-less sources pass here, console calls get past every permission check and
        // are then stopped by requirePlayer, so every command in this file, including the forms
        // that name another player, needs a player executor.
        if (src.method_9228() == null) return true
        return perms.hasPermission(src, node)
    }
    /**
     * requirePlayer throws this as a Brigadier command exception, so the dispatcher reports it to
     * the source instead of the handler; its text is fixed English and does not go through
     * LangManager.
     */
    private val ONLY_PLAYERS = SimpleCommandExceptionType(class_2561.method_43470("This command can only be used by players."))
    private fun class_2168.requirePlayer(): class_3222 =
        this.method_44023() ?: throw ONLY_PLAYERS.create()

    /**
     * Reads the registry from the source's server on each suggestion request and offers every
     * entry's id string; whether an entry fits the held item is only checked later, in
     * MiscManager.setEnchantInHand.
     */
    private val ENCH_SUGGEST = SuggestionProvider<class_2168> { ctx, b ->
        val reg = ctx.source.method_9211().method_30611().method_30530(class_7924.field_41265)
        reg.forEach { b.suggest("${reg.method_10221(it)}") }
        b.buildFuture()
    }

    fun register() {
        // All trees are registered inside this one callback, and none of them uses requires(), so
        // each command can be started by anyone and every check happens only inside the executes
        // blocks.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            // /enchant set <enchant> <level>
            dispatcher.register(
                class_2170.method_9247("enchant")
                    .then(
                        class_2170.method_9247("set")
                            .then(
                                class_2170.method_9244("enchant", class_2232.method_9441())
                                    .suggests(ENCH_SUGGEST)
                                    .then(
                                        class_2170.method_9244("level", IntegerArgumentType.integer(1))
                                            .executes { ctx ->
                                                val src = ctx.source
                                                // The denial goes to src.method_45068 rather than to
                                                // a player, because the player has not been resolved
                                                // yet at this point.
                                                if (!has(src, "shadowessentials.enchant")) {
                                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.enchant"))
                                                    return@executes 0
                                                }
                                                val player = src.requirePlayer()
                                                // Config is read at execution time, so values
                                                // applied by the reload command in CoreCommands take
                                                // effect without registering the tree again.
                                                val cfg = ConfigManager.config.misc

                                                if (!cfg.enchantEnabled) {
                                                    player.method_43496(LangManager.msg("commandDisabled"))
                                                    return@executes 0
                                                }
                                                // This world id string is what gets compared with
                                                // enchantAllowWorlds; every handler and canUse
                                                // helper in this file builds it the same way.
                                                val worldId = player.method_37908().method_27983().method_29177().toString()
                                                if (!isWorldAllowed(worldId, cfg.enchantAllowWorlds)) {
                                                    player.method_43496(LangManager.msg("commandWorldNotAllowed"))
                                                    return@executes 0
                                                }

                                                // The level argument has a minimum of 1 and no
                                                // maximum, so any positive Int reaches MiscManager
                                                // unchanged; the id is only parsed here, and its
                                                // registry lookup happens in setEnchantInHand.
                                                val id = class_2232.method_9443(ctx, "enchant")
                                                val lvl = IntegerArgumentType.getInteger(ctx, "level")
                                                // MiscManager returns the reply for every outcome
                                                // (no item, unknown id, not applicable, success),
                                                // and this handler returns 1 in all of them because
                                                // it only relays the text.
                                                val msg = MiscManager.setEnchantInHand(player, id, lvl)
                                                player.method_43496(msg)
                                                1
                                            }
                                    )
                            )
                    )
            )

            // /speed walk|fly <value> and /speed reset
            dispatcher.register(
                class_2170.method_9247("speed")
                    .then(
                        class_2170.method_9247("walk")
                            .then(
                                class_2170.method_9244("value", FloatArgumentType.floatArg(0.1f, 10.0f))
                                    .executes { ctx ->
                                        val src = ctx.source
                                        // The three /speed branches repeat the same permission,
                                        // enabled and world checks, all against speedEnabled and
                                        // speedAllowWorlds, so walk, fly and reset are switched on
                                        // or off together.
                                        if (!has(src, "shadowessentials.speed")) {
                                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.speed"))
                                            return@executes 0
                                        }
                                        val player = src.requirePlayer()
                                        val cfg = ConfigManager.config.misc

                                        if (!cfg.speedEnabled) {
                                            player.method_43496(LangManager.msg("commandDisabled"))
                                            return@executes 0
                                        }
                                        val worldId = player.method_37908().method_27983().method_29177().toString()
                                        if (!isWorldAllowed(worldId, cfg.speedAllowWorlds)) {
                                            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
                                            return@executes 0
                                        }

                                        // The parser already limits the value to 0.1..10, and
                                        // coerceIn clamps it to that same range again before it is
                                        // used as a multiplier.
                                        val v = FloatArgumentType.getFloat(ctx, "value").coerceIn(0.1f, 10.0f)
                                        // Walk scales a base of 0.1 by v, both through method_7250
                                        // here and on the class_5134.field_23719 attribute below.
                                        // Example: v = 2.5 gives 0.25f and 0.25, v = 10 gives 1.0f
                                        // and 1.0, and v = 1 gives the 0.1 that reset writes.
                                        player.method_31549().method_7250(0.1f * v)
                                        // method_7355 follows the method_31549() changes in all
                                        // three speed branches; keep it after any new change made
                                        // there.
                                        player.method_7355()
                                        // The ?. skips the attribute when method_5996 returns
                                        // null, and the success message below is sent in that case
                                        // too.
                                        player.method_5996(class_5134.field_23719)?.method_6192(0.1 * v)
                                        player.method_43496(LangManager.msg("speedWalk", "value" to v.toString()))
                                        1
                                    }
                            )
                    )
                    .then(
                        class_2170.method_9247("fly")
                            .then(
                                class_2170.method_9244("value", FloatArgumentType.floatArg(0.1f, 10.0f))
                                    .executes { ctx ->
                                        val src = ctx.source
                                        if (!has(src, "shadowessentials.speed")) {
                                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.speed"))
                                            return@executes 0
                                        }
                                        val player = src.requirePlayer()
                                        val cfg = ConfigManager.config.misc

                                        if (!cfg.speedEnabled) {
                                            player.method_43496(LangManager.msg("commandDisabled"))
                                            return@executes 0
                                        }
                                        val worldId = player.method_37908().method_27983().method_29177().toString()
                                        if (!isWorldAllowed(worldId, cfg.speedAllowWorlds)) {
                                            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
                                            return@executes 0
                                        }

                                        val v = FloatArgumentType.getFloat(ctx, "value").coerceIn(0.1f, 10.0f)
                                        // Fly uses a base of 0.05 instead of 0.1 and leaves the
                                        // attribute alone. Example: v = 2 gives 0.1f, v = 10 gives
                                        // 0.5f, and v = 1 gives the 0.05f that reset writes.
                                        player.method_31549().method_7248(0.05f * v)
                                        player.method_7355()
                                        player.method_43496(LangManager.msg("speedFly", "value" to v.toString()))
                                        1
                                    }
                            )
                    )
                    .then(
                        class_2170.method_9247("reset")
                            .executes { ctx ->
                                val src = ctx.source
                                if (!has(src, "shadowessentials.speed")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.speed"))
                                    return@executes 0
                                }
                                val player = src.requirePlayer()
                                val cfg = ConfigManager.config.misc

                                if (!cfg.speedEnabled) {
                                    player.method_43496(LangManager.msg("commandDisabled"))
                                    return@executes 0
                                }
                                val worldId = player.method_37908().method_27983().method_29177().toString()
                                if (!isWorldAllowed(worldId, cfg.speedAllowWorlds)) {
                                    player.method_43496(LangManager.msg("commandWorldNotAllowed"))
                                    return@executes 0
                                }

                                // Reset writes the values the walk and fly branches produce for v
                                // = 1 (attribute 0.1, walk 0.1f, fly 0.05f), whatever was set
                                // before.
                                player.method_5996(class_5134.field_23719)?.method_6192(0.1)
                                player.method_31549().method_7250(0.1f)
                                player.method_31549().method_7248(0.05f)
                                player.method_7355()
                                player.method_43496(LangManager.msg("speedReset"))
                                1
                            }
                    )
            )

            // /repair (held) and /repair all
            dispatcher.register(
                class_2170.method_9247("repair")
                    .executes { ctx ->
                        val src = ctx.source
                        // /repair and /repair all check different nodes but share
                        // canUseRepairHere, so both follow repairEnabled and repairAllowWorlds;
                        // holding repair.all does not grant plain repair, nor the other way round.
                        if (!has(src, "shadowessentials.repair")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.repair"))
                            return@executes 0
                        }
                        val player = src.requirePlayer()
                        // The helper sends its own refusal message, so the handler only returns 0
                        // here.
                        if (!canUseRepairHere(player)) return@executes 0

                        // Only the stack from method_6047() is handled here; the inventory lists
                        // are left to /repair all.
                        val stack = player.method_6047()
                        // Empty stacks and stacks for which method_7963 is false get repairNoItem
                        // and 0, so method_7974(0) is only reached when both checks pass.
                        if (stack.method_7960() || !stack.method_7963()) {
                            player.method_43496(LangManager.msg("repairNoItem"))
                            return@executes 0
                        }
                        // The stack is changed in place, and nothing is set back into a slot
                        // afterwards.
                        stack.method_7974(0)
                        player.method_43496(LangManager.msg("repairDone"))
                        1
                    }
                    .then(
                        class_2170.method_9247("all")
                            .executes { ctx ->
                                val src = ctx.source
                                if (!has(src, "shadowessentials.repair.all")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.repair.all"))
                                    return@executes 0
                                }
                                val player = src.requirePlayer()
                                if (!canUseRepairHere(player)) return@executes 0

                                // fixed counts stacks, not items, and includes every stack that
                                // passes the filter, whether or not method_7974(0) changed
                                // anything on it.
                                var fixed = 0
                                // Walks the same three lists that MiscManager.clearInventory
                                // walks, with the same empty and method_7963 filter that plain
                                // /repair uses.
                                player.method_31548().field_7547.forEach { if (!it.method_7960() && it.method_7963()) { it.method_7974(0); fixed++ } }
                                player.method_31548().field_7548.forEach { if (!it.method_7960() && it.method_7963()) { it.method_7974(0); fixed++ } }
                                player.method_31548().field_7544.forEach { if (!it.method_7960() && it.method_7963()) { it.method_7974(0); fixed++ } }
                                player.method_43496(LangManager.msg("repairAllDone", "count" to fixed.toString()))
                                1
                            }
                    )
            )

            // /heal [player]
            dispatcher.register(
                class_2170.method_9247("heal")
                    .executes { ctx ->
                        val src = ctx.source
                        // Healing yourself needs shadowessentials.heal, while the form with a
                        // player argument needs heal.others instead; neither node implies the
                        // other.
                        if (!has(src, "shadowessentials.heal")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.heal"))
                            return@executes 0
                        }
                        val player = src.requirePlayer()
                        if (!canUseHealHere(player)) return@executes 0

                        // MiscManager.heal also writes the same food values as feed, so /heal
                        // covers what /feed does.
                        MiscManager.heal(player)
                        player.method_43496(LangManager.msg("healSelf"))
                        1
                    }
                    .then(
                        class_2170.method_9244("player", class_2186.method_9305())
                            .suggests(Suggestions.onlinePlayers)
                            .executes { ctx ->
                                val src = ctx.source
                                if (!has(src, "shadowessentials.heal.others")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.heal.others"))
                                    return@executes 0
                                }
                                // Even when healing someone else the executor must be a player,
                                // and the enabled and world check uses the executor's world, not
                                // the target's.
                                val executor = src.requirePlayer()
                                if (!canUseHealHere(executor)) return@executes 0

                                val target = class_2186.method_9315(ctx, "player")
                                MiscManager.heal(target)
                                executor.method_43496(LangManager.msg("healOther", "player" to target.method_5477().string))
                                // Both sides are told: the executor gets healOther with the
                                // target's name, and the target gets the same healSelf text as
                                // when healing themselves; when the target is the executor, that
                                // one player gets both messages.
                                target.method_43496(LangManager.msg("healSelf"))
                                1
                            }
                    )
            )

            // /feed [player]
            dispatcher.register(
                class_2170.method_9247("feed")
                    .executes { ctx ->
                        val src = ctx.source
                        // Follows the /heal layout with the feed nodes and canUseFeedHere,
                        // including the rule that the others form is checked against the
                        // executor's world.
                        if (!has(src, "shadowessentials.feed")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.feed"))
                            return@executes 0
                        }
                        val player = src.requirePlayer()
                        if (!canUseFeedHere(player)) return@executes 0

                        // MiscManager.feed only makes the two method_7344() calls, without the
                        // health and method_6012 steps that heal adds.
                        MiscManager.feed(player)
                        player.method_43496(LangManager.msg("feedSelf"))
                        1
                    }
                    .then(
                        class_2170.method_9244("player", class_2186.method_9305())
                            .suggests(Suggestions.onlinePlayers)
                            .executes { ctx ->
                                val src = ctx.source
                                if (!has(src, "shadowessentials.feed.others")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.feed.others"))
                                    return@executes 0
                                }
                                val executor = src.requirePlayer()
                                if (!canUseFeedHere(executor)) return@executes 0

                                val target = class_2186.method_9315(ctx, "player")
                                MiscManager.feed(target)
                                executor.method_43496(LangManager.msg("feedOther", "player" to target.method_5477().string))
                                target.method_43496(LangManager.msg("feedSelf"))
                                1
                            }
                    )
            )

            // /clear [player] and alias
            listOf("clear", "clearinventory").forEach { label ->
                dispatcher.register(
                    class_2170.method_9247(label)
                        .executes { ctx ->
                            val src = ctx.source
                            // The loop registers identical trees under both labels, so clear and
                            // clearinventory share permission nodes, config checks and messages.
                            if (!has(src, "shadowessentials.clear")) {
                                src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.clear"))
                                return@executes 0
                            }
                            val player = src.requirePlayer()
                            if (!canUseClearHere(player)) return@executes 0

                            // The reported count is the number of non-empty stacks that
                            // MiscManager.clearInventory emptied, not the number of items.
                            val c = MiscManager.clearInventory(player)
                            player.method_43496(LangManager.msg("clearSelf", "count" to c.toString()))
                            1
                        }
                        .then(
                            class_2170.method_9244("player", class_2186.method_9305())
                                .suggests(Suggestions.onlinePlayers)
                                .executes { ctx ->
                                    val src = ctx.source
                                    if (!has(src, "shadowessentials.clear.others")) {
                                        src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.clear.others"))
                                        return@executes 0
                                    }
                                    val executor = src.requirePlayer()
                                    if (!canUseClearHere(executor)) return@executes 0

                                    val target = class_2186.method_9315(ctx, "player")
                                    val c = MiscManager.clearInventory(target)
                                    // Unlike /heal and /feed on another player, only the executor
                                    // is told here; the target gets no message.
                                    executor.method_43496(LangManager.msg("clearOther", "player" to target.method_5477().string, "count" to c.toString()))
                                    1
                                }
                        )
                )
            }

            // /near [radius]
            dispatcher.register(
                class_2170.method_9247("near")
                    .executes { ctx ->
                        val src = ctx.source
                        // Without an argument the radius is fixed at 50.0; with one it must lie in
                        // 1..512. Both forms check the same shadowessentials.near node and
                        // canUseNearHere.
                        if (!has(src, "shadowessentials.near")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.near"))
                            return@executes 0
                        }
                        val player = src.requirePlayer()
                        if (!canUseNearHere(player)) return@executes 0

                        // nearList returns the nearNone text when no one qualifies, so after the
                        // checks there is always a reply and the handler returns 1.
                        player.method_43496(MiscManager.nearList(player, 50.0))
                        1
                    }
                    .then(
                        class_2170.method_9244("radius", DoubleArgumentType.doubleArg(1.0, 512.0))
                            .executes { ctx ->
                                val src = ctx.source
                                if (!has(src, "shadowessentials.near")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.near"))
                                    return@executes 0
                                }
                                val player = src.requirePlayer()
                                if (!canUseNearHere(player)) return@executes 0

                                val r = DoubleArgumentType.getDouble(ctx, "radius")
                                player.method_43496(MiscManager.nearList(player, r))
                                1
                            }
                    )
            )

            // /seen is the only command here with its config check written inline rather than in a
            // canUse helper; it reads seenEnabled and seenAllowWorlds.
            dispatcher.register(
                class_2170.method_9247("seen")
                    .then(
                        class_2170.method_9244("player", StringArgumentType.word())
                            .executes { ctx ->
                                val src = ctx.source
                                if (!has(src, "shadowessentials.seen")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.seen"))
                                    return@executes 0
                                }

                                val player = src.requirePlayer()
                                val cfg = ConfigManager.config.misc
                                if (!cfg.seenEnabled) {
                                    player.method_43496(LangManager.msg("commandDisabled"))
                                    return@executes 0
                                }
                                val worldId = player.method_37908().method_27983().method_29177().toString()
                                if (!isWorldAllowed(worldId, cfg.seenAllowWorlds)) {
                                    player.method_43496(LangManager.msg("commandWorldNotAllowed"))
                                    return@executes 0
                                }

                                // word() takes one unquoted word and passes it on exactly as
                                // typed; SeenManager lowercases it for the stored-name lookup.
                                val targetName = StringArgumentType.getString(ctx, "player")
                                // formatSeen checks the online player list first, so a connected
                                // player gets seenOnline instead of a duration.
                                val msg = SeenManager.formatSeen(player, targetName)
                                player.method_43496(msg)
                                1
                            }
                    )
            )
        }
    }

    /**
     * The five canUse helpers differ only in which enabled flag and world list they read. Each one
     * sends its own refusal to the player before returning false, and the flag is checked before
     * the world, so a disabled command never reports a world problem.
     */
    private fun canUseRepairHere(player: class_3222): Boolean {
        val cfg = ConfigManager.config.misc
        if (!cfg.repairEnabled) {
            player.method_43496(LangManager.msg("commandDisabled"))
            return false
        }
        val worldId = player.method_37908().method_27983().method_29177().toString()
        if (!isWorldAllowed(worldId, cfg.repairAllowWorlds)) {
            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
            return false
        }
        return true
    }

    /**
     * Used by both /heal forms; the others form passes the executor, so the target's world never
     * affects the result.
     */
    private fun canUseHealHere(player: class_3222): Boolean {
        val cfg = ConfigManager.config.misc
        if (!cfg.healEnabled) {
            player.method_43496(LangManager.msg("commandDisabled"))
            return false
        }
        val worldId = player.method_37908().method_27983().method_29177().toString()
        if (!isWorldAllowed(worldId, cfg.healAllowWorlds)) {
            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
            return false
        }
        return true
    }

    /**
     * Reads feedEnabled and feedAllowWorlds for both /feed forms, again against the executor's
     * world.
     */
    private fun canUseFeedHere(player: class_3222): Boolean {
        val cfg = ConfigManager.config.misc
        if (!cfg.feedEnabled) {
            player.method_43496(LangManager.msg("commandDisabled"))
            return false
        }
        val worldId = player.method_37908().method_27983().method_29177().toString()
        if (!isWorldAllowed(worldId, cfg.feedAllowWorlds)) {
            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
            return false
        }
        return true
    }

    /**
     * Gates both clear labels and their player forms with clearEnabled and clearAllowWorlds.
     */
    private fun canUseClearHere(player: class_3222): Boolean {
        val cfg = ConfigManager.config.misc
        if (!cfg.clearEnabled) {
            player.method_43496(LangManager.msg("commandDisabled"))
            return false
        }
        val worldId = player.method_37908().method_27983().method_29177().toString()
        if (!isWorldAllowed(worldId, cfg.clearAllowWorlds)) {
            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
            return false
        }
        return true
    }

    /**
     * Gates both /near forms; the radius limits come only from the argument type, not from here.
     */
    private fun canUseNearHere(player: class_3222): Boolean {
        val cfg = ConfigManager.config.misc
        if (!cfg.nearEnabled) {
            player.method_43496(LangManager.msg("commandDisabled"))
            return false
        }
        val worldId = player.method_37908().method_27983().method_29177().toString()
        if (!isWorldAllowed(worldId, cfg.nearAllowWorlds)) {
            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
            return false
        }
        return true
    }
}
