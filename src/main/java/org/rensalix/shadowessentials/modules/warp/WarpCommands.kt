/*
 * Registers the warp chat commands with the server's command dispatcher when the Fabric
 * registration event fires. /warp and /warps open the warp menu on page 0, /warp <name> teleports,
 * and /setwarp and /delwarp create and remove warps. Each command tree is gated by its own
 * permission node through CommandUtil.has. Every action is handed to WarpManager or WarpGUI, and a
 * Boolean result is turned into 1 for success or 0 for failure.
 */
package org.rensalix.shadowessentials.modules.warp

import com.mojang.brigadier.arguments.StringArgumentType
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import org.rensalix.shadowessentials.core.command.CommandUtil
import org.rensalix.shadowessentials.core.command.Suggestions

object WarpCommands {

    // Suggests the ids of all known warps
    private val WARP_NAME_SUGGESTIONS =
        Suggestions.dynamic { _: class_2168 ->
            WarpManager.all().map { it.id }
        }

    /**
     * This only adds a listener, and the commands exist once the event fires, so it must be called
     * before the server registers its commands.
     */
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->

            // /warp [name]
            dispatcher.register(
                class_2170.method_9247("warp")
                    .requires { cs -> CommandUtil.has(cs, "shadowessentials.warp") }
                    .executes { ctx ->
                        val p = CommandUtil.playerOrNull(ctx.source) ?: return@executes 0
                        WarpGUI.open(p, 0)
                        1
                    }
                    .then(
                        class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(WARP_NAME_SUGGESTIONS)
                            .executes { ctx ->
                                val p = CommandUtil.requirePlayer(ctx.source)
                                // word() reads a single unquoted token, so warp names with spaces
                                // cannot be typed here or at /setwarp.
                                val name = StringArgumentType.getString(ctx, "name")
                                // teleport reports success as a Boolean, and false gives result 0,
                                // so Brigadier counts the command as not having succeeded.
                                val ok = WarpManager.teleport(p, name)
                                if (!ok) return@executes 0
                                1
                            }
                    )
            )

            // /setwarp <name>
            dispatcher.register(
                class_2170.method_9247("setwarp")
                    .requires { cs -> CommandUtil.has(cs, "shadowessentials.setwarp") }
                    .then(
                        class_2170.method_9244("name", StringArgumentType.word())
                            .executes { ctx ->
                                val p = CommandUtil.requirePlayer(ctx.source)
                                val name = StringArgumentType.getString(ctx, "name")
                                // This uses the same 1/0 mapping as teleport: a false from setWarp
                                // yields 0.
                                val ok = WarpManager.setWarp(p, name)
                                if (!ok) return@executes 0
                                1
                            }
                    )
            )

            // /delwarp <name>
            dispatcher.register(
                class_2170.method_9247("delwarp")
                    .requires { cs -> CommandUtil.has(cs, "shadowessentials.delwarp") }
                    .then(
                        class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(WARP_NAME_SUGGESTIONS)
                            .executes { ctx ->
                                val p = CommandUtil.requirePlayer(ctx.source)
                                val name = StringArgumentType.getString(ctx, "name")
                                val ok = WarpManager.deleteWarp(p, name)
                                if (!ok) return@executes 0
                                1
                            }
                    )
            )

            // /warps (open GUI)
            dispatcher.register(
                class_2170.method_9247("warps")
                    .requires { cs -> CommandUtil.has(cs, "shadowessentials.warps") }
                    .executes { ctx ->
                        val p = CommandUtil.requirePlayer(ctx.source)
                        // Unlike bare /warp, this uses requirePlayer rather than returning 0 for a
                        // source that is not a player.
                        WarpGUI.open(p, 0)
                        1
                    }
            )
        }
    }
}
