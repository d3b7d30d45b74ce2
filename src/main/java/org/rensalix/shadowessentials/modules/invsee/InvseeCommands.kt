/*
 * Registers three player-only commands that open another player's inventory: a read-only view of
 * an online player, an editable view of an online player, and a view of a named player's saved
 * data. Each command is hidden from sources that fail its permission node. It then checks that the
 * source is a player, that invsee is enabled in the config and that the world is allowed, and only
 * then calls InvseeManager. A handler returns 1 when the menu opens and 0 on any refusal, after
 * sending the source a message.
 */
package org.rensalix.shadowessentials.modules.invsee

import com.mojang.brigadier.arguments.StringArgumentType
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

object InvseeCommands {
    /**
     * One PermissionsSystem instance is created with the object and used by the requires checks of
     * all three commands.
     */
    private val perms = PermissionsSystem()

    // Sources without an entity (e.g. the console) are always allowed
    private fun has(
        src: class_2168,
        node: String,
    ): Boolean = if (src.method_9228() == null) true else perms.hasPermission(src, node)

    /**
     * Returns the source's player, or null after telling the source the command is for players, so
     * each handler can stop with ?: return 0.
     */
    private fun requirePlayer(src: class_2168): class_3222? {
        val p = src.method_44023()
        if (p == null) src.method_9213(class_2561.method_43470("This command can only be used by players."))
        return p
    }

    /**
     * Must be called during mod setup; it only subscribes to Fabric's command registration event,
     * and the three commands are added when that event fires.
     */
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            // invsee <player> (view-only)
            dispatcher.register(
                class_2170.method_9247("invsee")
                    .requires { has(it, "shadowessentials.invsee") }
                    .then(
                        class_2170.method_9244("player", class_2186.method_9305())
                            .suggests(Suggestions.onlinePlayers)
                            .executes { ctx ->
                                val viewer = requirePlayer(ctx.source) ?: return@executes 0
                                // The invsee config is looked up on every run rather than captured
                                // when the command tree is built.
                                val cfg = ConfigManager.config.invsee
                                if (!cfg.enabled) {
                                    viewer.method_43496(LangManager.msg("invseeDisabled"))
                                    return@executes 0
                                }
                                val target =
                                    class_2186.method_9315(ctx, "player")
                                // Both worlds are checked: with allowWorlds holding only the
                                // viewer's world id, a target standing in any other world is
                                // refused, while an empty list lets every pair through.
                                val allowed = cfg.allowWorlds
                                val vWorld = viewer.method_37908().method_27983().method_29177().toString()
                                val tWorld = target.method_37908().method_27983().method_29177().toString()
                                if (!isWorldAllowed(vWorld, allowed) || !isWorldAllowed(tWorld, allowed)) {
                                    viewer.method_43496(LangManager.msg("invseeWorldNotAllowed"))
                                    return@executes 0
                                }
                                // editable = false makes the proxy inventory ignore every write,
                                // so the viewer can look but cannot move the target's items.
                                InvseeManager.open(viewer, target, editable = false)
                                1
                            },
                    ),
            )

            // invseeedit <player> (editable)
            dispatcher.register(
                class_2170.method_9247("invseeedit")
                    .requires { has(it, "shadowessentials.invsee.edit") }
                    .then(
                        class_2170.method_9244("player", class_2186.method_9305())
                            .suggests(Suggestions.onlinePlayers)
                            .executes { ctx ->
                                val viewer = requirePlayer(ctx.source) ?: return@executes 0
                                // Same checks as invsee; only the permission node and the editable
                                // flag below differ.
                                val cfg = ConfigManager.config.invsee
                                if (!cfg.enabled) {
                                    viewer.method_43496(LangManager.msg("invseeDisabled"))
                                    return@executes 0
                                }
                                val target =
                                    class_2186.method_9315(ctx, "player")
                                val allowed = cfg.allowWorlds
                                val vWorld = viewer.method_37908().method_27983().method_29177().toString()
                                val tWorld = target.method_37908().method_27983().method_29177().toString()
                                if (!isWorldAllowed(vWorld, allowed) || !isWorldAllowed(tWorld, allowed)) {
                                    viewer.method_43496(LangManager.msg("invseeWorldNotAllowed"))
                                    return@executes 0
                                }
                                // editable = true lets slot writes go straight into the target's
                                // live inventory and crafting grid.
                                InvseeManager.open(viewer, target, editable = true)
                                1
                            },
                    ),
            )

            // invseeoffline <name>
            dispatcher.register(
                class_2170.method_9247("invseeoffline")
                    .requires { has(it, "shadowessentials.invsee.offline") }
                    .then(
                        class_2170.method_9244("player", StringArgumentType.word())
                            .executes { ctx ->
                                val viewer = requirePlayer(ctx.source) ?: return@executes 0
                                val cfg = ConfigManager.config.invsee
                                if (!cfg.enabled) {
                                    viewer.method_43496(LangManager.msg("invseeDisabled"))
                                    return@executes 0
                                }
                                // Only the viewer's world is checked, because there is no online
                                // target entity to read a world from.
                                val worldId = viewer.method_37908().method_27983().method_29177().toString()
                                if (!isWorldAllowed(worldId, cfg.allowWorlds)) {
                                    viewer.method_43496(LangManager.msg("invseeWorldNotAllowed"))
                                    return@executes 0
                                }
                                // Plain word argument with no suggestion provider, so the name is
                                // not limited to online players.
                                val targetName = StringArgumentType.getString(ctx, "player")
                                // openOffline returns false when the name has no cached profile or
                                // no saved data file, and the message then repeats the typed name.
                                val ok = InvseeManager.openOffline(viewer, targetName)
                                if (!ok) {
                                    viewer.method_43496(LangManager.msg("invseeOfflineNoData", "player" to targetName))
                                    return@executes 0
                                }
                                1
                            },
                    ),
            )
        }
    }
}

// An empty list allows every world
private fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean = allowed.isEmpty() || allowed.contains(worldId)
