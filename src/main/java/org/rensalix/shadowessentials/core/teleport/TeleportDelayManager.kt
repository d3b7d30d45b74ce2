/*
 * Runs per-player countdowns that end by calling a caller-supplied onFinish, and keeps at most one
 * pending entry per player UUID. start stores an end tick 20 ticks per second past the current
 * world time and announces the full count at once. Once init has registered the end-of-tick hook,
 * tick announces each newly reached second and collects entries that have expired or whose player
 * lookup returned null. Collected entries are removed before their callback runs, and cancel
 * removes an entry so that no further messages or onFinish follow.
 */
package org.rensalix.shadowessentials.core.teleport

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_2767
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager

object TeleportDelayManager {

    /**
     * lastLeftSec is the last second count announced and starts at the full delay, so tick reports
     * only when the rounded count drops.
     */
    private data class Pending(
        val playerId: UUID,
        var endTick: Long,
        var lastLeftSec: Int,
        val customOnTick: ((class_3222, Int) -> Unit)?,
        val onFinish: (class_3222) -> Unit
    )

    private val pending = ConcurrentHashMap<UUID, Pending>()

    fun init() {
        ServerTickEvents.END_SERVER_TICK.register { server ->
            if (pending.isEmpty()) return@register
            tick(server)
        }
    }

    /**
     * Start a teleport delay.
     *
     * @param seconds length of delay in seconds.
     * @param onTick optional tick callback: (player, secondsLeft).
     *               Called whenever secondsLeft changes (e.g. 5,4,3,2,1).
     *               If null, a default ActionBar message is used.
     * @param onFinish called when delay hits zero and the player is online.
     */
    fun start(
        player: class_3222,
        seconds: Int,
        onTick: ((class_3222, Int) -> Unit)? = null,
        onFinish: (class_3222) -> Unit
    ) {
        // Zero or negative delays are raised to one second, which is 20 ticks.
        val sec = max(1, seconds)
        val server = player.field_13995
        val currentTick = server?.method_30002()?.method_8510() ?: 0L
        val endTick = currentTick + sec * 20L
        // A second start for the same player replaces the earlier entry and its callbacks.
        pending[player.method_5667()] = Pending(
            playerId = player.method_5667(),
            endTick = endTick,
            lastLeftSec = sec,
            customOnTick = onTick,
            onFinish = onFinish
        )

        if (onTick != null) {
            onTick.invoke(player, sec)
        } else {
            sendStartMessage(player, sec)
        }
    }

    fun cancel(player: class_3222) {
        pending.remove(player.method_5667())
    }

    // ---------- internal ----------

    private fun tick(server: MinecraftServer) {
        val world = server.method_30002() ?: return
        val nowTick = world.method_8510()

        val toFinish = mutableListOf<UUID>()

        for ((id, p) in pending) {
            // A null lookup ends the entry, and the second lookup in the finish loop also gets
            // null, so onFinish is skipped.
            val player = server.method_3760().method_14602(p.playerId)
            if (player == null) {
                toFinish += p.playerId
                continue
            }

            val ticksLeft = (p.endTick - nowTick).coerceAtLeast(0L)
            // Example: 25 ticks left gives 44 / 20 = 2, 20 ticks gives 1, and only 0 gives 0, so
            // the finish comes on the first tick at or after endTick.
            val secLeft = ((ticksLeft + 19) / 20).toInt() // round up

            if (secLeft <= 0) {
                toFinish += p.playerId
                continue
            }

            // Only send tick updates when the "second" changes
            if (secLeft < p.lastLeftSec) {
                p.lastLeftSec = secLeft
                p.customOnTick?.let { cb ->
                    cb(player, secLeft)
                } ?: run {
                    sendTickMessage(player, secLeft)
                }
            }
        }

        // Finish players whose delay expired
        for (id in toFinish) {
            // Because the entry is removed before onFinish runs, an entry that was already
            // cancelled is skipped, and a callback that starts a new delay for the same player is
            // not wiped out.
            val entry = pending.remove(id) ?: continue
            server.method_3760().method_14602(id)?.let { player ->
                entry.onFinish(player)
            }
        }
    }

    // ---------- default ActionBar helpers ----------

    private fun sendStartMessage(player: class_3222, seconds: Int) {
        player.method_7353(
            LangManager.msg("tpDelayStart", "time" to seconds),
            true
        )
        playDing(player)
    }

    private fun sendTickMessage(player: class_3222, left: Int) {
        player.method_7353(
            LangManager.msg("tpDelayTick", "left" to left),
            true
        )
        playDing(player)
    }

    private fun playDing(player: class_3222) {
        val cfg = ConfigManager.config.teleport
        // Nothing plays when dingSound is unset or its id is not in the registry; the sound packet
        // goes only to this player, at their position.
        val dingSound = cfg.dingSound ?: return

        val id = class_2960.method_60654(dingSound)
        val soundEvent = class_7923.field_41172.method_10223(id) ?: return

        val soundEntry = class_7923.field_41172.method_47983(soundEvent)

        player.field_13987.method_14364(
            class_2767(
                soundEntry,
                class_3419.field_15248,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                1.0f,
                1.0f,
                player.method_37908().field_9229.method_43055()
            )
        )
    }
}
