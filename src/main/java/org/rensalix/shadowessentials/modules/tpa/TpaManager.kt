/*
 * Keeps at most one pending teleport request per target in memory and carries it through accept,
 * deny, cancel or expiry. requestTo and requestHere check the config switch, self-requests,
 * allowed worlds and the sender's "tpa" cooldown. They then store a Request keyed by the target's
 * UUID, replacing any earlier one for that target. accept and deny look that entry up through
 * getRequestFor, which expires stale entries only when they are looked up, while cancel searches
 * by sender instead. accept works out who moves where, rechecks worlds and teleports at once or
 * after a delay via TeleportDelayManager, and starts the sender's cooldown only on success.
 */
package org.rensalix.shadowessentials.modules.tpa

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_3218
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.config.TpaSettings
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.teleport.CooldownManager
import org.rensalix.shadowessentials.core.teleport.TeleportDelayManager
import org.rensalix.shadowessentials.core.teleport.TeleportUtils

/**
 * A single shared instance, so the request map is global to the process and is held only in memory
 * here.
 */
object TpaManager {

    /**
     * TO_TARGET moves the sender to the target, and HERE moves the target to the sender, as
     * resolved in accept.
     */
    enum class Type {
        TO_TARGET,
        HERE
    }

    /**
     * createdAt is an epoch-millisecond timestamp from System.currentTimeMillis() that isExpired
     * compares against the timeout, and to repeats the map key.
     */
    data class Request(
        val from: UUID,
        val to: UUID,
        val type: Type,
        val createdAt: Long
    )

    /**
     * Keyed by the target's UUID, so a target holds one request at a time, and a new one from any
     * sender overwrites the old one without telling the earlier sender. Expired entries stay here
     * until a lookup touches them.
     */
    private val requests = ConcurrentHashMap<UUID, Request>()

    /**
     * The configured value is raised to at least 5 seconds, so a configured 2 becomes 5, and the
     * same number is shown in the request messages.
     */
    private fun timeoutSeconds(): Int =
        ConfigManager.config.tpa.requestTimeoutSeconds.coerceAtLeast(5)

    private fun isExpired(req: Request): Boolean {
        val timeout = timeoutSeconds()
        if (timeout <= 0) return false
        /**
         * The request must be strictly older than the timeout. With 30 s and createdAt 1_000, a
         * check at 31_000 still passes because 30_000 is not greater than 30_000, while a check at
         * 31_001 expires it.
         */
        return System.currentTimeMillis() - req.createdAt > timeout * 1000L
    }

    private fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean {
        // An empty allow-list permits every world.
        return allowed.isEmpty() || allowed.contains(worldId)
    }

    private fun checkWorldsAllowed(first: class_3222, second: class_3222): Boolean {
        val cfg = ConfigManager.config.tpa
        val allowed = cfg.allowWorlds
        // World ids are compared as the string form of method_29177(), so allow-list entries must
        // match that text exactly.
        val w1 = first.method_37908().method_27983().method_29177().toString()
        val w2 = second.method_37908().method_27983().method_29177().toString()
        // Both parties must be in allowed worlds, not just the one who moves.
        return isWorldAllowed(w1, allowed) && isWorldAllowed(w2, allowed)
    }

    private fun getRequestFor(target: class_3222): Request? {
        val r = requests[target.method_5667()] ?: return null
        // Expiry is handled here: the entry is removed and both sides are notified before null is
        // returned, so callers that then send their own no-request message produce a second
        // message.
        if (isExpired(r)) {
            requests.remove(target.method_5667())

            // Notify sender that request expired
            val from = target.field_13995?.method_3760()?.method_14602(r.from)
            // The sender may be offline, in which case the target sees "unknown" and the sender is
            // told nothing.
            val fromName = from?.method_5477()?.string ?: "unknown"
            from?.method_43496(LangManager.msg("tpaRequestExpiredSender", "player" to target.method_5477().string))

            // Notify target
            target.method_43496(LangManager.msg("tpaRequestExpiredTarget", "player" to fromName))
            return null
        }
        return r
    }

    fun requestTo(sender: class_3222, target: class_3222) {
        val cfg = ConfigManager.config.tpa
        if (!cfg.enabled) {
            sender.method_43496(LangManager.msg("tpaDisabled"))
            return
        }

        if (sender.method_5667() == target.method_5667()) {
            sender.method_43496(LangManager.msg("tpaSelf"))
            return
        }

        if (!checkWorldsAllowed(sender, target)) {
            sender.method_43496(LangManager.msg("tpaWorldNotAllowed"))
            return
        }

        // --- COOLDOWN CHECK ---
        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0L) {
            // This only checks the cooldown. It is started in accept after a successful teleport,
            // so a sender who is not on cooldown can send several requests in a row.
            if (CooldownManager.isOnCooldown(sender, "tpa")) {
                val left = CooldownManager.remaining(sender, "tpa")
                sender.method_43496(
                    LangManager.msg(
                        "tpaOnCooldown",
                        "time" to left
                    )
                )
                return
            }
        }

        val timeout = timeoutSeconds()
        // Overwrites any pending request addressed to this target, whoever sent it.
        requests[target.method_5667()] = Request(sender.method_5667(), target.method_5667(), Type.TO_TARGET, System.currentTimeMillis())

        sender.method_43496(
            LangManager.msg(
                "tpaRequestSent",
                "target" to target.method_5477().string,
                "time" to timeout
            )
        )

        target.method_43496(
            LangManager.msg(
                "tpaRequestReceived",
                "player" to sender.method_5477().string,
                "time" to timeout
            )
        )
    }

    /**
     * Runs the same checks as requestTo; only the stored Type and the message keys differ.
     */
    fun requestHere(sender: class_3222, target: class_3222) {
        val cfg = ConfigManager.config.tpa
        if (!cfg.enabled) {
            sender.method_43496(LangManager.msg("tpaDisabled"))
            return
        }

        if (sender.method_5667() == target.method_5667()) {
            sender.method_43496(LangManager.msg("tpaSelf"))
            return
        }

        if (!checkWorldsAllowed(sender, target)) {
            sender.method_43496(LangManager.msg("tpaWorldNotAllowed"))
            return
        }

        // --- COOLDOWN CHECK ---
        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0L) {
            if (CooldownManager.isOnCooldown(sender, "tpa")) {
                val left = CooldownManager.remaining(sender, "tpa")
                sender.method_43496(
                    LangManager.msg(
                        "tpaOnCooldown",
                        "time" to left
                    )
                )
                return
            }
        }

        val timeout = timeoutSeconds()
        requests[target.method_5667()] = Request(sender.method_5667(), target.method_5667(), Type.HERE, System.currentTimeMillis())

        sender.method_43496(
            LangManager.msg(
                "tpaHereRequestSent",
                "target" to target.method_5477().string,
                "time" to timeout
            )
        )

        target.method_43496(
            LangManager.msg(
                "tpaHereRequestReceived",
                "player" to sender.method_5477().string,
                "time" to timeout
            )
        )
    }

    fun accept(target: class_3222) {
        val req = getRequestFor(target)

        if (req == null) {
            target.method_43496(LangManager.msg("tpaNoRequest"))
            return
        }

        // Removed before the player lookups, so the request is used up even if the sender is
        // offline or the server reference is null.
        requests.remove(target.method_5667())

        val server = target.field_13995 ?: return
        val from = server.method_3760().method_14602(req.from)
        val to = server.method_3760().method_14602(req.to)
        if (from == null || to == null) {
            target.method_43496(LangManager.msg("tpaNoRequest"))
            return
        }

        val cfg = ConfigManager.config
        val tpaCfg = cfg.tpa
        val teleCfg = cfg.teleport

        // With TO_TARGET, from moves to to; with HERE, to moves to from.
        val (teleporter, dest) = when (req.type) {
            Type.TO_TARGET -> from to to
            Type.HERE -> to to from
        }

        // Worlds are checked again because either party may have changed worlds since the request.
        // By this point the request is already gone, so a refusal here ends it.
        if (!checkWorldsAllowed(teleporter, dest)) {
            teleporter.method_43496(LangManager.msg("tpaWorldNotAllowed"))
            return
        }

        val soundId = teleCfg.sound
        val particleId = teleCfg.particles

        // The destination is captured now, so a delayed teleport goes to where dest stood at
        // accept time, even if dest moves during the countdown.
        val destLevel = dest.method_37908() as class_3218
        val destPos = dest.method_19538()
        val destYaw = dest.method_36454()
        val destPitch = dest.method_36455()

        // "Teleported to %player%." goes to the one who moved, "Teleported %player% to you." to the
        // sender who stayed.
        val (successMsgKey, told, named) = when (req.type) {
            Type.TO_TARGET -> Triple("tpaTeleportSuccess", teleporter, dest)
            Type.HERE -> Triple("tpaTeleportHereSuccess", dest, teleporter)
        }

        target.method_43496(
            LangManager.msg(
                "tpaAcceptedTarget",
                "player" to from.method_5477().string
            )
        )
        from.method_43496(LangManager.msg("tpaAcceptedSender"))

        // A delay of 0 or less uses the immediate branch even when delayEnabled is true.
        val useDelay = tpaCfg.delayEnabled && tpaCfg.delaySeconds > 0
        val sec = tpaCfg.delaySeconds

        if (useDelay) {
            teleporter.method_43496(
                LangManager.msg(
                    "tpDelayStart",
                    "time" to sec
                )
            )

            // Success handling lives in the callback, so the success message and the cooldown
            // happen only if TeleportDelayManager calls it.
            TeleportDelayManager.start(teleporter, sec) { p ->
                val ok = TeleportUtils.teleportPlayer(
                    p,
                    destLevel,
                    destPos,
                    destYaw,
                    destPitch,
                    soundId,
                    particleId
                )
                // In both request types told is the original sender: with TO_TARGET the teleporter
                // is from, and with HERE dest is from.
                if (ok) {
                    told.method_43496(
                        LangManager.msg(
                            successMsgKey,
                            "player" to named.method_5477().string
                        )
                    )

                    // Apply cooldown only after a successful teleport
                    applyCooldown(tpaCfg, from)
                } else {
                    p.method_43496(LangManager.msg("teleportFailed"))
                }
            }
        } else {
            val ok = TeleportUtils.teleportPlayer(
                teleporter,
                destLevel,
                destPos,
                destYaw,
                destPitch,
                soundId,
                particleId
            )
            if (ok) {
                told.method_43496(
                    LangManager.msg(
                        successMsgKey,
                        "player" to named.method_5477().string
                    )
                )

                // Apply cooldown only after a successful teleport
                applyCooldown(tpaCfg, from)
            } else {
                // A failure sets no cooldown, so the sender can try again straight away.
                teleporter.method_43496(LangManager.msg("teleportFailed"))
            }
        }
    }

    fun deny(target: class_3222) {
        val req = getRequestFor(target)

        if (req == null) {
            target.method_43496(LangManager.msg("tpaNoRequest"))
            return
        }

        // Removed before the sender lookup, so the request of an offline sender is still
        // discarded.
        requests.remove(target.method_5667())

        val server = target.field_13995 ?: return
        val from = server.method_3760().method_14602(req.from)
        from?.method_43496(
            LangManager.msg(
                "tpaDeniedSender",
                "player" to target.method_5477().string
            )
        )

        target.method_43496(
            LangManager.msg(
                "tpaDeniedTarget",
                "player" to (from?.method_5477()?.string ?: "unknown")
            )
        )
    }

    fun cancel(sender: class_3222) {
        // A linear scan by sender. If the sender has requests pending with several targets, only
        // the first one the map's iteration reaches is handled, in no fixed order.
        val req = requests.values.firstOrNull { it.from == sender.method_5667() }

        if (req == null) {
            sender.method_43496(LangManager.msg("tpaCancelNoRequest"))
            return
        }

        val server = sender.field_13995

        // An expired request found here is cleared with the expiry messages instead of a cancel
        // confirmation.
        if (isExpired(req)) {
            requests.remove(req.to)

            val target = server?.method_3760()?.method_14602(req.to)
            val targetName = target?.method_5477()?.string ?: "unknown"
            sender.method_43496(LangManager.msg("tpaRequestExpiredSender", "player" to targetName))
            target?.method_43496(LangManager.msg("tpaRequestExpiredTarget", "player" to sender.method_5477().string))
            return
        }

        // req.to equals the map key under which requestTo or requestHere stored the entry.
        requests.remove(req.to)
        val target = server?.method_3760()?.method_14602(req.to)

        sender.method_43496(
            LangManager.msg(
                "tpaCancelSuccessSender",
                "target" to (target?.method_5477()?.string ?: "unknown")
            )
        )
        target?.method_43496(
            LangManager.msg(
                "tpaCancelSuccessTarget",
                "player" to sender.method_5477().string
            )
        )
    }

    private fun applyCooldown(tpaCfg: TpaSettings, sender: class_3222) {
        // Uses the same condition as the checks in requestTo and requestHere, so a disabled or
        // zero cooldown is not recorded here. The "tpa" key is shared by both request kinds.
        if (tpaCfg.cooldownEnabled && tpaCfg.cooldownSeconds > 0L) {
            CooldownManager.set(sender, "tpa", tpaCfg.cooldownSeconds)
        }
    }
}
