/*
 * Keeps one last position per player UUID in a ConcurrentHashMap cache, backed by a pretty-printed
 * JSON file per player. It also keeps, only in memory, a per-player count of returns used on the
 * current UTC day. Writes update the cache and the file together; reads check the cache first and
 * fall back to the file, filling the cache. teleportBack resolves the stored world id to a server
 * world, then either teleports at once or hands the move to TeleportDelayManager, which plays the
 * configured ding on each tick.
 */
package org.rensalix.shadowessentials.modules.back

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_243
import net.minecraft.class_2767
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_5321
import net.minecraft.class_7923
import net.minecraft.class_7924
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.teleport.TeleportDelayManager
import org.rensalix.shadowessentials.core.teleport.TeleportUtils

object BackManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private val baseDir = File("config/ShadowEssentials/data/back")
    /**
     * Entries stay until clear removes them; nothing else evicts them.
     */
    private val locations = ConcurrentHashMap<UUID, BackLocation>()

    // Daily tracking
    private data class DailyState(var day: Long, var used: Int)
    /**
     * Never written to disk, so all counts start over when the server restarts.
     */
    private val dailyUsage = ConcurrentHashMap<UUID, DailyState>()

    private fun fileFor(uuid: UUID) = File(baseDir, "$uuid.json")

    /**
     * mkdirs runs before each write so the first save creates the directory; writeText replaces
     * any previous file.
     */
    private fun save(uuid: UUID, loc: BackLocation) {
        baseDir.mkdirs()
        fileFor(uuid).writeText(gson.toJson(loc))
    }

    private fun load(uuid: UUID): BackLocation? {
        // A cache hit skips the disk, so once an entry is cached, later edits to its file are not
        // seen.
        locations[uuid]?.let { return it }
        val f = fileFor(uuid)
        if (!f.exists()) return null
        // A read or parse error, or an empty file (Gson returns null), is treated as no location;
        // the file is left in place.
        val loc = runCatching { gson.fromJson(f.readText(), BackLocation::class.java) }.getOrNull() ?: return null
        locations[uuid] = loc
        return loc
    }

    fun saveCurrentLocation(player: class_3222) {
        val worldId = player.method_37908().method_27983().method_29177().toString()
        val loc = BackLocation(
            world = worldId,
            x = player.method_23317(),
            y = player.method_23318(),
            z = player.method_23321(),
            yaw = player.method_36454(),
            pitch = player.method_36455()
        )
        setLocation(player, loc)
    }

    fun setLocation(player: class_3222, loc: BackLocation) {
        // The cache is updated before the file, so if the write throws, the cache still holds the
        // new location.
        locations[player.method_5667()] = loc
        save(player.method_5667(), loc)
    }

    fun getLocation(player: class_3222): BackLocation? = load(player.method_5667())

    fun clear(player: class_3222) {
        locations.remove(player.method_5667())
        val f = fileFor(player.method_5667())
        if (f.exists()) f.delete()
    }

    fun consumeDailyBack(player: class_3222, maxPerDay: Int): Boolean {
        // A limit of 0 or less means unlimited and records nothing.
        if (maxPerDay <= 0) return true
        val today = LocalDate.now(ZoneOffset.UTC).toEpochDay()
        // compute replaces the entry when the day has changed: used 3 on epoch day 19000 becomes a
        // fresh state with used 0 on day 19001.
        val state = dailyUsage.compute(player.method_5667()) { _, old ->
            if (old == null || old.day != today) DailyState(today, 0) else old
        }!!
        // With maxPerDay 3, calls pass at used 0, 1 and 2; the fourth call sees 3 and returns
        // false.
        if (state.used >= maxPerDay) return false
        state.used++
        return true
    }

    fun teleportBack(player: class_3222, useDelay: Boolean, delaySeconds: Int): Boolean {
        val loc = getLocation(player) ?: return false
        // Returns false, and teleports nothing, when the player has no server reference or no
        // server world matches the stored id.
        val server = player.field_13995 ?: return false
        val worldKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(loc.world))
        val world = server.method_3847(worldKey) ?: return false

        // These settings are read once here and captured by the callbacks, so a delayed teleport
        // uses the values from when the countdown started.
        val tpCfg = ConfigManager.config.teleport
        val sound = tpCfg.sound
        val particles = tpCfg.particles
        val dingSound = tpCfg.dingSound

        if (useDelay && delaySeconds > 0) {
            val sec = delaySeconds.coerceAtLeast(1)
            player.method_7353(LangManager.msg("tpDelayStart", "time" to sec), true)
            // onFinish uses loc captured at the start, so a setLocation during the countdown does
            // not change the destination.
            TeleportDelayManager.start(
                player = player,
                seconds = sec,
                onTick = { p, left ->
                    playDing(p, dingSound)
                    p.method_7353(LangManager.msg("tpDelayTick", "left" to left), true)
                },
                onFinish = { p ->
                    val ok = TeleportUtils.teleportPlayer(
                        player = p,
                        world = world,
                        pos = class_243(loc.x, loc.y, loc.z),
                        yaw = loc.yaw, pitch = loc.pitch,
                        sound = sound, particles = particles
                    )
                    if (!ok) {
                        p.method_7353(LangManager.msg("teleportFailed"), false)
                    }
                }
            )
            // True only means the countdown started; a teleport that fails at the end is reported
            // to the player in onFinish.
            return true
        }

        // Without a delay, the teleport result is returned directly to the command.
        return TeleportUtils.teleportPlayer(
            player = player,
            world = world,
            pos = class_243(loc.x, loc.y, loc.z),
            yaw = loc.yaw, pitch = loc.pitch,
            sound = sound, particles = particles
        )
    }

    /**
     * A null sound id, or an id with no registry entry, plays nothing. Otherwise a class_2767 is
     * built at the player's coordinates with both floats at 1.0 and a seed from the world's random
     * source, then sent only through this player's field_13987.
     */
    private fun playDing(player: class_3222, soundId: String?) {
        if (soundId == null) return
        val id = class_2960.method_60654(soundId)
        val soundEvent = class_7923.field_41172.method_10223(id) ?: return
        val entry = class_7923.field_41172.method_47983(soundEvent)
        player.field_13987.method_14364(
            class_2767(
                entry, class_3419.field_15248,
                player.method_23317(), player.method_23318(), player.method_23321(),
                1.0f, 1.0f,
                player.method_37908().field_9229.method_43055()
            )
        )
    }
}
