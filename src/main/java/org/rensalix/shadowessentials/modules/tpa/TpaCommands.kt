/*
 * Registers six teleport commands with Brigadier through Fabric's command registration callback.
 * /tpa and /tpahere take a player name and pass both players to TpaManager, while /tpaccept,
 * /tpdeny and /tpcancel pass only the caller. /tpall is handled here in full: it reads the tpa and
 * teleport config and moves every other eligible online player to the caller. Each handler checks
 * its own permission node first and then demands a player source, so a console passes the check
 * but stops at the players-only error. Handlers return 1 on success and 0 after sending a message.
 */
package org.rensalix.shadowessentials.modules.tpa

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.command.Suggestions
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.teleport.TeleportUtils

// An empty allow-list means every world is allowed.
private fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean =
    allowed.isEmpty() || allowed.contains(worldId)

object TpaCommands {
    // A single PermissionsSystem is created with the object and shared by every handler through
    // has().
    private val perms = PermissionsSystem()

    // Sources without an entity (console, command blocks) bypass permission checks.
    private fun has(src: class_2168, node: String): Boolean =
        if (src.method_9228() == null) true else perms.hasPermission(src, node)

    // Built once and reused; each create() call produces a new exception carrying this message,
    // which aborts the handler and is reported to the source as a command error.
    private val ONLY_PLAYERS = SimpleCommandExceptionType(class_2561.method_43470("This command can only be used by players."))

    // Returns the source's player, or throws ONLY_PLAYERS when method_44023 yields null, so the
    // code after each call can treat the sender as non-null.
    private fun requirePlayer(src: class_2168): class_3222 =
        src.method_44023() ?: throw ONLY_PLAYERS.create()

    // Only subscribes to CommandRegistrationCallback; the lambda runs each time the event fires
    // and registers all six literals on the dispatcher it is given.
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            // /tpa <player>
            dispatcher.register(
                class_2170.method_9247("tpa")
                    .then(
                        class_2170.method_9244("player", StringArgumentType.word())
                            .suggests(Suggestions.onlinePlayers)
                            .executes { ctx ->
                                val src = ctx.source
                                // The check runs before requirePlayer. On failure it sends
                                // noPermission with the node as the perm placeholder and returns
                                // 0, which Brigadier treats as an unsuccessful result.
                                if (!has(src, "shadowessentials.tpa")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tpa")); return@executes 0
                                }
                                val sender = requirePlayer(src)
                                // StringArgumentType.word() stops at the first space, so only a
                                // single unquoted name is accepted.
                                val targetName = StringArgumentType.getString(ctx, "player")
                                // Looks the name up in the server's player list. A null result,
                                // such as for an offline or mistyped name, gets tpaTargetOffline
                                // and returns 0.
                                val target = sender.field_13995.method_3760().method_14566(targetName)
                                if (target == null) {
                                    sender.method_43496(LangManager.msg("tpaTargetOffline")); return@executes 0
                                }
                                // No self-request or config check happens here, and the command
                                // reports 1 whatever TpaManager.requestTo does with the request.
                                TpaManager.requestTo(sender, target); 1
                            }
                    )
            )

            // /tpahere <player>
            dispatcher.register(
                class_2170.method_9247("tpahere")
                    .then(
                        class_2170.method_9244("player", StringArgumentType.word())
                            .suggests(Suggestions.onlinePlayers)
                            .executes { ctx ->
                                val src = ctx.source
                                if (!has(src, "shadowessentials.tpahere")) {
                                    src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tpahere")); return@executes 0
                                }
                                val sender = requirePlayer(src)
                                val targetName = StringArgumentType.getString(ctx, "player")
                                val target = sender.field_13995.method_3760().method_14566(targetName)
                                if (target == null) {
                                    sender.method_43496(LangManager.msg("tpaTargetOffline")); return@executes 0
                                }
                                // The lookup is identical to /tpa, with the same argument order,
                                // so only the choice of requestHere separates the two commands.
                                TpaManager.requestHere(sender, target); 1
                            }
                    )
            )

            // /tpaccept
            dispatcher.register(
                class_2170.method_9247("tpaccept")
                    .executes { ctx ->
                        val src = ctx.source
                        if (!has(src, "shadowessentials.tpaccept")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tpaccept")); return@executes 0
                        }
                        // No argument is taken, so the player is the only input passed on, and 1
                        // is returned regardless of the outcome.
                        val player = requirePlayer(src); TpaManager.accept(player); 1
                    }
            )

            // /tpdeny
            dispatcher.register(
                class_2170.method_9247("tpdeny")
                    .executes { ctx ->
                        val src = ctx.source
                        if (!has(src, "shadowessentials.tpdeny")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tpdeny")); return@executes 0
                        }
                        val player = requirePlayer(src); TpaManager.deny(player); 1
                    }
            )

            // /tpcancel
            dispatcher.register(
                class_2170.method_9247("tpcancel")
                    .executes { ctx ->
                        val src = ctx.source
                        if (!has(src, "shadowessentials.tpcancel")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tpcancel")); return@executes 0
                        }
                        val player = requirePlayer(src); TpaManager.cancel(player); 1
                    }
            )

            // /tpall
            dispatcher.register(
                class_2170.method_9247("tpall")
                    .executes { ctx ->
                        val src = ctx.source
                        if (!has(src, "shadowessentials.tpall")) {
                            src.method_45068(LangManager.msg("noPermission", "perm" to "shadowessentials.tpall")); return@executes 0
                        }
                        val sender = requirePlayer(src)
                        val server = sender.field_13995
                        // Config is read on every execution, so changes to ConfigManager.config
                        // take effect without registering the command again.
                        val cfg = ConfigManager.config.tpa

                        // When tpa is disabled, /tpall is refused as well.
                        if (!cfg.enabled) {
                            sender.method_43496(LangManager.msg("tpaDisabled")); return@executes 0
                        }

                        val allowedWorlds = cfg.allowWorlds

                        // Worlds are compared by the toString of this identifier, the same form
                        // used for every target below, so allowWorlds entries must match that text
                        // exactly.
                        val senderWorldId = sender.method_37908().method_27983().method_29177().toString()
                        if (!isWorldAllowed(senderWorldId, allowedWorlds)) {
                            sender.method_43496(LangManager.msg("tpaWorldNotAllowed")); return@executes 0
                        }

                        // Excludes the sender by comparing method_5667 values and keeps only
                        // players in allowed worlds. For example, with five players online, one of
                        // them the sender and one in a disallowed world, three remain and
                        // tpallTeleporting reports count 3.
                        val targets = server.method_3760().method_14571()
                            .filter { it.method_5667() != sender.method_5667() }
                            .filter { it.method_37908().method_27983().method_29177().toString().let { w -> isWorldAllowed(w, allowedWorlds) } }

                        // Returning 0 here means neither tpallTeleporting nor tpallDone is sent
                        // when the sender is alone or every other player is in a disallowed world.
                        if (targets.isEmpty()) {
                            sender.method_43496(LangManager.msg("tpallNoTargets")); return@executes 0
                        }

                        sender.method_43496(LangManager.msg("tpallTeleporting", "count" to targets.size))

                        val teleCfg = ConfigManager.config.teleport
                        val sound = teleCfg.sound
                        val particles = teleCfg.particles

                        // The destination is captured once before the loop, so every target lands
                        // at the same position and facing.
                        val destWorld = sender.method_37908() as class_3218
                        val destPos = sender.method_19538()
                        val destYaw = sender.method_36454()
                        val destPitch = sender.method_36455()

                        // Teleports run one after another. A failure only sends teleportFailed to
                        // that target; it does not stop the loop or change the return value.
                        targets.forEach { target ->
                            val ok = TeleportUtils.teleportPlayer(
                                target,
                                destWorld,
                                destPos,
                                destYaw,
                                destPitch,
                                sound = sound,
                                particles = particles
                            )
                            if (ok) {
                                target.method_43496(LangManager.msg("tpallTeleportedTarget", "player" to sender.method_5477().string))
                            } else {
                                target.method_43496(LangManager.msg("teleportFailed"))
                            }
                        }

                        // Sent after the loop even when some teleports failed, and the command
                        // still returns 1.
                        sender.method_43496(LangManager.msg("tpallDone"))
                        1
                    }
            )
        }
    }
}
