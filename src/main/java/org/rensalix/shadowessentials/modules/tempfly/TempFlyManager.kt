/*
 * Tracks each player's temporary flight time in a concurrent in-memory cache backed by one JSON
 * file per UUID under the tempfly data directory. init must run first: it creates the directory
 * and hooks tick into the server's end-of-tick event. Once every 20 ticks, tick counts down time
 * for players who are flying, shows what is left, warns near expiry and turns flight off at zero
 * through FlyManager. The public mutators all read through load, change the cached TempFlyData
 * object and write it back with save, with config supplying the cap, stack mode, allowed worlds
 * and daily tiers.
 */
package org.rensalix.shadowessentials.modules.tempfly

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_2168
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.modules.fly.FlyManager

object TempFlyManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val baseDir: File = File("config/ShadowEssentials/data/tempfly")
    /**
     * Holds the same objects that every method changes and saves, so a change is seen by the next
     * load without rereading the file. Entries are removed only by tick's cleanup.
     */
    private val data: MutableMap<UUID, TempFlyData> = ConcurrentHashMap()
    private val perms = PermissionsSystem()

    private fun fileFor(uuid: UUID): File = File(baseDir, "$uuid.json")

    private fun load(uuid: UUID): TempFlyData? {
        // Cached entries win over disk. A file that is missing, unreadable or unparsable counts as
        // no data; an unreadable or unparsable one is reported and moved aside to
        // <uuid>.json.broken, so the next save does not write over it.
        data[uuid]?.let { return it }
        val f = fileFor(uuid)
        if (!f.exists()) return null
        return try {
            val loaded = gson.fromJson(f.readText(), TempFlyData::class.java)
            // A file that parses to null is returned as null and not cached, so it is read again
            // on every call.
            if (loaded != null) data[uuid] = loaded
            loaded
        } catch (t: Throwable) { t.printStackTrace(); f.renameTo(File(baseDir, "$uuid.json.broken")); null }
    }

    /**
     * A state with no time, not active and no daily key deletes the file instead of writing it. A
     * state that only holds a lastDailyKey is still written, so the daily claim is remembered. The
     * cache is not touched here.
     */
    private fun save(uuid: UUID, state: TempFlyData) {
        baseDir.mkdirs()
        val f = fileFor(uuid)
        if (state.secondsLeft <= 0 && !state.active && state.lastDailyKey == null) {
            if (f.exists()) f.delete()
        } else {
            f.writeText(gson.toJson(state))
        }
    }

    /**
     * Call this once. Each registration runs tick again on the same server tick, so two
     * registrations would take two seconds per second.
     */
    fun init() {
        baseDir.mkdirs()
        ServerTickEvents.END_SERVER_TICK.register(ServerTickEvents.EndTick { server ->
            tick(server)
        })
    }

    /**
     * An empty allowWorlds list allows every world; otherwise the world id string must match a
     * list entry exactly.
     */
    private fun isWorldAllowed(player: class_3222): Boolean {
        val cfg = ConfigManager.config.tempfly
        val worldId = player.method_37908().method_27983().method_29177().toString()
        return cfg.allowWorlds.isEmpty() || worldId in cfg.allowWorlds
    }

    private fun tick(server: MinecraftServer) {
        // If the tick count is null, the whole pass is skipped.
        if ((server.method_30002()?.method_8510() ?: return) % 20 != 0L) return // every second
        val toRemove = mutableListOf<UUID>()
        for (player in server.method_3760().method_14571()) {
            val uuid = player.method_5667()
            // Players with neither cached nor saved data are skipped.
            val state = load(uuid) ?: continue
            // Enforce world allowance
            if (!isWorldAllowed(player) && state.active) {
                // Leaving the allowed worlds switches flight off but keeps the remaining seconds,
                // so the player can activate it again later.
                state.active = false
                FlyManager.setTemp(player, false)
                player.method_43496(LangManager.msg("tempflyWorldNotAllowed"))
                save(uuid, state)
                continue
            }
            if (state.active && state.secondsLeft > 0) {
                // Time decays only in ticks where one of these two flags holds, so an active
                // player who is not flying loses nothing.
                val flyingNow = player.method_31549().field_7479 || player.method_6128()
                if (flyingNow) {
                    state.secondsLeft = max(0L, state.secondsLeft - 1)
                    save(uuid, state)
                }
                // ActionBar display ticks regardless, but timer decays only when flying
                val left = state.secondsLeft
                if (left > 0) {
                    val formatted = formatSeconds(left)
                    player.method_43502(LangManager.msg("tempflyBar", "time" to formatted), true)
                    if (ConfigManager.config.tempfly.notifyOnExpire && flyingNow) {
                        // left is read after the decrement, so going from 61 to 60 sends the 60s
                        // warning in that same tick. Each threshold fires once because left
                        // changes every flying second.
                        if (left == 60L || left == 30L || left == 10L || left == 5L || left == 3L || left == 2L || left == 1L) {
                            player.method_43496(LangManager.msg("tempflyExpireSoon", "time" to formatted))
                        }
                    }
                }
                // Reached only when this tick's decrement took the last second, since the branch
                // needs secondsLeft > 0 on entry.
                if (left <= 0L) {
                    state.active = false
                    FlyManager.setTemp(player, false)
                    if (ConfigManager.config.tempfly.notifyOnExpire) player.method_43496(LangManager.msg("tempflyExpired"))
                    save(uuid, state)
                    toRemove += uuid
                }
            } else if (state.secondsLeft <= 0 && state.active) {
                // Safety: if no time but active flagged
                state.active = false
                FlyManager.setTemp(player, false)
                save(uuid, state)
            }
        }
        // Cleanup
        for (id in toRemove) {
            val st = data[id]
            // Removes only entries that are still expired and inactive. If lastDailyKey kept the
            // file, the next load reads it back from disk.
            if (st != null && st.secondsLeft <= 0 && !st.active) data.remove(id)
        }
    }

    fun remaining(player: class_3222): Long {
        val uuid = player.method_5667()
        val st = load(uuid) ?: return 0L
        return max(0L, st.secondsLeft)
    }

    /**
     * Adds up every number-unit pair and ignores text between them, so "1h30m" gives 3600 + 1800 =
     * 5400. With no pair, the whole string is read as seconds ("90" gives 90), and anything else
     * gives 0.
     */
    private fun parseDurationToSeconds(input: String): Long {
        var s = input.trim().lowercase()
        if (s.isEmpty()) return 0L
        // Accept formats like 2m, 1h30m, 45s
        val regex = """(\d+)([smhd])""".toRegex()
        var total = 0L
        for (m in regex.findAll(s)) {
            val v = m.groupValues[1].toLongOrNull() ?: continue
            when (m.groupValues[2]) {
                "s" -> total += v
                "m" -> total += v * 60
                "h" -> total += v * 3600
                "d" -> total += v * 86400
            }
        }
        if (total == 0L) {
            // maybe plain number means seconds
            total = s.toLongOrNull() ?: 0L
        }
        return total
    }

    private fun maxTimeSeconds(): Long {
        val cfg = ConfigManager.config.tempfly
        return parseDurationToSeconds(cfg.maxTime).coerceAtLeast(0L)
    }

    private fun clampToMax(seconds: Long): Long {
        val max = maxTimeSeconds()
        // A max of 0 means no cap, and so does an unparsable maxTime. With maxTime "1h", a request
        // of 5000 becomes 3600.
        return if (max <= 0) seconds else min(seconds, max)
    }

    enum class StackMode { RESET, ADD, MAX }

    private fun stackMode(): StackMode {
        // Matching ignores case, and any unknown value falls back to ADD.
        val s = ConfigManager.config.tempfly.stackMode.uppercase()
        return when (s) {
            "RESET" -> StackMode.RESET
            "MAX" -> StackMode.MAX
            else -> StackMode.ADD
        }
    }

    /**
     * With 100 seconds held and 50 given, RESET yields 50, ADD 150 and MAX 100. The result is then
     * capped, stored and returned. This never activates flight, but a result of zero deactivates
     * it.
     */
    fun give(player: class_3222, seconds: Long, modeOverride: StackMode? = null): Long {
        val uuid = player.method_5667()
        val current = load(uuid) ?: TempFlyData(0L, false, null)
        val mode = modeOverride ?: stackMode()
        val newSeconds = when (mode) {
            StackMode.RESET -> seconds
            StackMode.ADD -> current.secondsLeft + seconds
            StackMode.MAX -> max(current.secondsLeft, seconds)
        }.coerceAtLeast(0L)
        val finalSeconds = clampToMax(newSeconds)
        current.secondsLeft = finalSeconds
        if (finalSeconds <= 0 && current.active) {
            current.active = false
            FlyManager.setTemp(player, false)
        }
        data[uuid] = current
        save(uuid, current)
        return finalSeconds
    }

    fun setTime(player: class_3222, seconds: Long): Long {
        val uuid = player.method_5667()
        // Negative input becomes 0, and the stored value is returned after capping.
        val s = clampToMax(seconds.coerceAtLeast(0L))
        val current = load(uuid) ?: TempFlyData(0L, false, null)
        current.secondsLeft = s
        if (s <= 0 && current.active) {
            current.active = false
            FlyManager.setTemp(player, false)
        }
        data[uuid] = current
        save(uuid, current)
        return s
    }

    fun extractTime(player: class_3222, seconds: Long): Long {
        val uuid = player.method_5667()
        val current = load(uuid) ?: TempFlyData(0L, false, null)
        // The subtraction stops at zero: 100 minus 30 leaves 70, while 100 minus 150 leaves 0 and
        // switches flight off. The cap is not applied.
        val s = max(0L, current.secondsLeft - seconds.coerceAtLeast(0L))
        current.secondsLeft = s
        if (s <= 0 && current.active) {
            current.active = false
            FlyManager.setTemp(player, false)
        }
        data[uuid] = current
        save(uuid, current)
        return s
    }

    fun setActive(player: class_3222, active: Boolean) : Boolean {
        val uuid = player.method_5667()
        val st = load(uuid) ?: TempFlyData(0L, false, null)
        // Activating with no time left returns false and changes nothing; deactivating is always
        // allowed.
        if (active && st.secondsLeft <= 0) return false
        st.active = active
        data[uuid] = st
        save(uuid, st)
        // Sync flight with activation state
        FlyManager.setTemp(player, active)
        return true
    }

    private fun computeDailySecondsFor(player: class_3222): Long {
        val cfg = ConfigManager.config.tempfly
        val src: class_2168 = player.method_5671()
        var bestSeconds = 0L
        // The player gets the largest duration among the tiers whose permission they hold, not the
        // sum. Tiers with a blank permission or time are ignored.
        for (tier in cfg.dailyTiers) {
            if (tier.permission.isBlank() || tier.time.isBlank()) continue
            if (perms.hasPermission(src, tier.permission)) {
                val sec = parseDurationToSeconds(tier.time)
                if (sec > bestSeconds) bestSeconds = sec
            }
        }
        return bestSeconds
    }

    fun claimDailyIfAvailable(player: class_3222): Long {
        val cfg = ConfigManager.config.tempfly
        if (!cfg.dailyEnabled) return 0L
        val now = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault())
        val resetHour = cfg.dailyResetHour.coerceIn(0, 23)
        // The key is the date of the current reset period in server local time. With resetHour 6,
        // a claim at 05:00 counts for yesterday's date, so claims at 05:00 and 07:00 on the same
        // day both pay out.
        val today = if (now.hour < resetHour) now.toLocalDate().minusDays(1) else now.toLocalDate()
        val currentKey = today.toString()
        val uuid = player.method_5667()
        val state = load(uuid) ?: TempFlyData(0L, false, null)
        if (state.lastDailyKey == currentKey) {
            return 0L
        }
        val awarded = computeDailySecondsFor(player)
        if (awarded <= 0L) return 0L
        // Daily time always stacks with ADD, whatever the config says, and the cap can cut it. The
        // message below still shows the uncapped amount.
        give(player, awarded, StackMode.ADD)
        // give has already cached the updated object, so this reload returns it, and the key is
        // then saved in a second write.
        val newState = load(uuid) ?: state
        newState.lastDailyKey = currentKey
        data[uuid] = newState
        save(uuid, newState)
        player.method_43496(LangManager.msg("tempflyDailyReceived", "time" to formatSeconds(awarded)))
        return awarded
    }

    /**
     * Units that are zero are dropped, so 3725 gives "1h 2m 5s". Zero or negative input gives
     * "0s".
     */
    fun formatSeconds(seconds: Long): String {
        var s = max(0L, seconds)
        val d = s / 86400; s %= 86400
        val h = s / 3600; s %= 3600
        val m = s / 60; s %= 60
        val parts = mutableListOf<String>()
        if (d > 0) parts += "${d}d"
        if (h > 0) parts += "${h}h"
        if (m > 0) parts += "${m}m"
        if (s > 0 || parts.isEmpty()) parts += "${s}s"
        return parts.joinToString(" ")
    }

    fun isActive(player: class_3222): Boolean {
        val uuid = player.method_5667()
        val st = load(uuid) ?: return false
        // Flight counts as active only when the flag is set and time remains.
        return st.active && st.secondsLeft > 0
    }

}
