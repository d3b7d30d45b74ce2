/*
 * Registers the home commands with Brigadier on each command-registration event and sends every
 * call on to HomeManager or HomeGUI. Each command literal gets a permission predicate from has.
 * Every executor first goes through requirePlayer, so a non-player source gets a message and a
 * result of 0. Otherwise the result follows HomeManager's boolean: 1 on success, 0 on failure. The
 * name argument is optional; leaving it out passes null on to HomeManager.
 */
package org.rensalix.shadowessentials.modules.home

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.suggestion.SuggestionProvider
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.perms.PermissionsSystem

object HomeCommands {

    /**
     * One PermissionsSystem instance shared by every requires predicate built in register.
     */
    private val perms = PermissionsSystem()

    /**
     * Used as a Brigadier requires predicate, so a false result hides the command from that source
     * instead of failing at run time. When method_9228 returns null, the node is never looked up
     * in perms.
     */
    private fun has(src: class_2168, node: String): Boolean {
        if (src.method_9228() == null) return true // console is allowed
        return perms.hasPermission(src, node)
    }

    /**
     * Returns the player behind the source, or null after passing an explanation to method_9213.
     * Every executor turns that null into a result of 0 through its elvis return.
     */
    private fun requirePlayer(src: class_2168): class_3222? {
        val p = src.method_44023()
        if (p == null) {
            src.method_9213(class_2561.method_43470("This command can only be used by players."))
            return null
        }
        return p
    }

    fun register() {
        // The callback runs for each registration event, so all five literals are rebuilt on every
        // dispatcher it is handed.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            // /home
            dispatcher.register(
                class_2170.method_9247("home")
                    .requires { has(it, "shadowessentials.home") }
                    .executes { ctx ->
                        val player = requirePlayer(ctx.source) ?: return@executes 0
                        // A null name leaves the choice of home to HomeManager. A false result
                        // becomes 0 so that Brigadier counts the run as failed.
                        val ok = HomeManager.teleportToHome(player, null)
                        if (!ok) 0 else 1
                    }
                    .then(
                        class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(HOME_NAME_SUGGESTIONS)
                            .executes { ctx ->
                                val player = requirePlayer(ctx.source) ?: return@executes 0
                                // StringArgumentType.word() accepts only one unquoted token, so a
                                // home name containing spaces can't be typed here.
                                val name = StringArgumentType.getString(ctx, "name")
                                val ok = HomeManager.teleportToHome(player, name)
                                if (!ok) 0 else 1
                            }
                    )
            )

            // /sethome
            dispatcher.register(
                class_2170.method_9247("sethome")
                    .requires { has(it, "shadowessentials.sethome") }
                    .executes { ctx ->
                        val player = requirePlayer(ctx.source) ?: return@executes 0
                        val ok = HomeManager.setHome(player, null)
                        if (!ok) 0 else 1
                    }
                    .then(
                        class_2170.method_9244("name", StringArgumentType.word())
                            .executes { ctx ->
                                val player = requirePlayer(ctx.source) ?: return@executes 0
                                // Unlike /home and /delhome, this argument has no suggestion
                                // provider, so any word typed is passed to setHome as the new
                                // home's name.
                                val name = StringArgumentType.getString(ctx, "name")
                                val ok = HomeManager.setHome(player, name)
                                if (!ok) 0 else 1
                            }
                    )
            )

            // /delhome (+ alias /deletehome)
            dispatcher.register(
                class_2170.method_9247("delhome")
                    .requires { has(it, "shadowessentials.delhome") }
                    .executes { ctx ->
                        val player = requirePlayer(ctx.source) ?: return@executes 0
                        val ok = HomeManager.deleteHome(player, null)
                        if (!ok) 0 else 1
                    }
                    .then(
                        class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(HOME_NAME_SUGGESTIONS)
                            .executes { ctx ->
                                val player = requirePlayer(ctx.source) ?: return@executes 0
                                val name = StringArgumentType.getString(ctx, "name")
                                val ok = HomeManager.deleteHome(player, name)
                                if (!ok) 0 else 1
                            }
                    )
            )
            // /deletehome is a full copy of the /delhome tree, not a redirect, and it checks the
            // same permission node, so a change to one tree must be made in the other too.
            dispatcher.register(
                class_2170.method_9247("deletehome")
                    .requires { has(it, "shadowessentials.delhome") }
                    .executes { ctx ->
                        val player = requirePlayer(ctx.source) ?: return@executes 0
                        val ok = HomeManager.deleteHome(player, null)
                        if (!ok) 0 else 1
                    }
                    .then(
                        class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(HOME_NAME_SUGGESTIONS)
                            .executes { ctx ->
                                val player = requirePlayer(ctx.source) ?: return@executes 0
                                val name = StringArgumentType.getString(ctx, "name")
                                val ok = HomeManager.deleteHome(player, name)
                                if (!ok) 0 else 1
                            }
                    )
            )

            // /homes (GUI)
            dispatcher.register(
                class_2170.method_9247("homes")
                    .requires { has(it, "shadowessentials.homes") }
                    .executes { ctx ->
                        val player = requirePlayer(ctx.source) ?: return@executes 0
                        // HomeGUI.open returns no success flag, so the command reports 1 whenever
                        // a player is found.
                        HomeGUI.open(player)
                        1
                    }
            )
        }
    }
}

/**
 * Completes the name argument from the keys of the calling player's homes map. /home, /delhome and
 * /deletehome share this provider.
 */
internal val HOME_NAME_SUGGESTIONS = SuggestionProvider<class_2168> { ctx, builder ->
    val player = ctx.source.method_44023()
    // A non-player source gets no suggestions, but buildFuture still completes with an empty
    // result.
    if (player != null) {
        HomeManager.getHomes(player).keys.forEach { builder.suggest(it) }
    }
    builder.buildFuture()
}
