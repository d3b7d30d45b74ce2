/*
 * Keeps named homes for each player. Each player's homes are stored as one pretty-printed JSON
 * file per UUID under baseDir and held in an in-memory cache after the first read. setHome,
 * deleteHome and teleportToHome first check the home config: the enabled flag and the world
 * blacklist, plus, for setting, the allow list and a permission-based limit. They then work on the
 * cached map that loadHomes returns and persist it through saveHomes. Names are lowercased with
 * Locale.ROOT, so "Base" and "base" are the same home, and teleports may be delayed through
 * TeleportDelayManager.
 */
package org.rensalix.shadowessentials.modules.home

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.class_7924
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.config.HomeSettings
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.teleport.CooldownManager
import org.rensalix.shadowessentials.core.teleport.TeleportDelayManager
import org.rensalix.shadowessentials.core.teleport.TeleportUtils
import org.rensalix.shadowessentials.modules.back.BackManager
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object HomeManager {

    private val gson = GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    /**
     * This is a relative path, so it resolves against the process working directory.
     */
    private val baseDir: File = File("config/ShadowEssentials/data/homes")
    /**
     * Maps a player UUID to that player's home map. loadHomes fills it lazily, and saveHomes drops
     * the entry once the last home is removed.
     */
    private val homesCache: MutableMap<UUID, MutableMap<String, HomeLocation>> = ConcurrentHashMap()

    private val perms = PermissionsSystem()
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    private fun fileFor(uuid: UUID): File = File(baseDir, "$uuid.json")

    /**
     * Returns the cached map itself, not a copy, so callers that change it also change the cache.
     * A missing file yields an empty cached map without creating the file, and a JSON null
     * document becomes an empty map.
     */
    private fun loadHomes(uuid: UUID): MutableMap<String, HomeLocation> {
        homesCache[uuid]?.let { return it }
        val f = fileFor(uuid)
        if (!f.exists()) {
            val empty = mutableMapOf<String, HomeLocation>()
            homesCache[uuid] = empty
            return empty
        }
        // An unreadable or malformed file is reported and moved aside to <uuid>.json.broken, so a
        // later save does not write over it, and is treated as having no homes
        return runCatching {
            val type = object : TypeToken<Map<String, HomeLocation>>() {}.type
            val parsed: Map<String, HomeLocation> = gson.fromJson(f.readText(), type) ?: emptyMap()
            parsed.toMutableMap()
        }.getOrElse {
            it.printStackTrace()
            f.renameTo(File(baseDir, "$uuid.json.broken"))
            mutableMapOf()
        }.also { homesCache[uuid] = it }
    }

    /**
     * A player left with no homes has the file deleted and the cache entry removed, so the next
     * loadHomes finds no file and starts a fresh empty map. Otherwise the whole map is rewritten.
     */
    private fun saveHomes(uuid: UUID, homes: MutableMap<String, HomeLocation>) {
        baseDir.mkdirs()
        val f = fileFor(uuid)
        if (homes.isEmpty()) {
            if (f.exists()) f.delete()
            homesCache.remove(uuid)
            return
        }
        f.writeText(gson.toJson(homes))
        homesCache[uuid] = homes
    }

    fun getHomes(player: class_3222): Map<String, HomeLocation> {
        val uuid = player.method_5667()
        // toMap hands back a copy, so callers cannot change the cached map through this result.
        return loadHomes(uuid).toMap()
    }

    private fun worldId(player: class_3222): String =
        player.method_37908().method_27983().method_29177().toString()

    /**
     * An empty blacklist blocks no world; entries are compared against the full world id string
     * built by worldId.
     */
    private fun isBlacklistedWorld(worldId: String, blacklist: List<String>): Boolean =
        blacklist.isNotEmpty() && blacklist.contains(worldId)

    /**
     * The default is the opposite of the blacklist: an empty allow list permits every world, while
     * a non-empty one permits only the listed ids.
     */
    private fun canSetHomeInWorld(worldId: String, allowed: List<String>): Boolean =
        allowed.isEmpty() || allowed.contains(worldId)

    private fun maxHomesFor(player: class_3222): Int {
        val cfg = ConfigManager.config.home
        val src = player.method_5671()
        val tiers = cfg.perPermissionLimits
        // Without a matching permission, defaultMaxHomes applies
        val defMax = cfg.defaultMaxHomes

        // Tiers with a negative max are skipped, and among the tiers the player holds, the largest
        // wins. Example: tiers (a, 5) and (b, 20) give 20 when both are held, and defMax when
        // neither is.
        val viaPerms = tiers
            .filter { it.max >= 0 && perms.hasPermission(src, it.permission) }
            .maxOfOrNull { it.max }

        // A negative default ends up as 0, which refuses every new home.
        return (viaPerms ?: defMax).coerceAtLeast(0)
    }

    fun setHome(player: class_3222, rawName: String?): Boolean {
        val cfg = ConfigManager.config.home
        if (!cfg.enabled) { player.method_43496(LangManager.msg("homeDisabled")); return false }

        val worldId = worldId(player)
        if (isBlacklistedWorld(worldId, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("homeWorldBlacklisted")); return false
        }
        if (!canSetHomeInWorld(worldId, cfg.allowWorlds)) {
            player.method_43496(LangManager.msg("homeWorldNotAllowed")); return false
        }

        // A null name becomes "home", and lowercasing makes later lookups case-insensitive.
        val name = (rawName ?: "home").lowercase(Locale.ROOT)
        val uuid = player.method_5667()
        val homes = loadHomes(uuid)

        // The limit only applies when adding a new name. Example: with max 3 and 3 homes, setting
        // an existing name succeeds but a fourth name is refused.
        if (homes[name] == null) {
            val max = maxHomesFor(player)
            if (homes.size >= max) {
                player.method_43496(LangManager.msg("homeLimitReached", "limit" to max)); return false
            }
        }

        // Overwriting a home keeps its original creation time, so only the position and rotation
        // change.
        val createdAt = homes[name]?.createdAt ?: System.currentTimeMillis()
        val loc = HomeLocation(
            world = worldId,
            x = player.method_23317(),
            y = player.method_23318(),
            z = player.method_23321(),
            yaw = player.method_36454(),
            pitch = player.method_36455(),
            createdAt = createdAt
        )

        homes[name] = loc
        saveHomes(uuid, homes)

        player.method_43496(LangManager.msg("homeSet", "home" to name))
        return true
    }

    fun deleteHome(player: class_3222, rawName: String?): Boolean {
        val cfg = ConfigManager.config.home
        if (!cfg.enabled) { player.method_43496(LangManager.msg("homeDisabled")); return false }

        // Only the blacklist is checked here, not the allow list, so a home can be deleted while
        // standing in a world where new homes cannot be set.
        val worldId = worldId(player)
        if (isBlacklistedWorld(worldId, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("homeWorldBlacklisted")); return false
        }

        val name = (rawName ?: "home").lowercase(Locale.ROOT)
        val uuid = player.method_5667()
        val homes = loadHomes(uuid)

        if (!homes.containsKey(name)) {
            player.method_43496(LangManager.msg("homeNotFound", "home" to name)); return false
        }
        homes.remove(name)
        saveHomes(uuid, homes)

        player.method_43496(LangManager.msg("homeDeleted", "home" to name))
        return true
    }

    fun teleportToHome(player: class_3222, rawName: String?): Boolean {
        // Unlike setHome and deleteHome, blank names here also fall back to "home".
        val name = (rawName?.takeIf { it.isNotBlank() } ?: "home").lowercase(Locale.ROOT)

        val cfg = ConfigManager.config.home
        if (!cfg.enabled) { player.method_43496(LangManager.msg("homeDisabled")); return false }

        val worldId = worldId(player)
        if (isBlacklistedWorld(worldId, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("homeWorldBlacklisted")); return false
        }

        val uuid = player.method_5667()
        val homes = loadHomes(uuid)
        val loc = homes[name] ?: run {
            player.method_43496(LangManager.msg("homeNotFound", "home" to name)); return false
        }

        // Also refuses a home whose stored world was blacklisted after the home was set.
        if (isBlacklistedWorld(loc.world, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("homeTargetBlacklisted", "home" to name)); return false
        }

        // The cooldown is only checked when cooldowns are enabled with a positive length.
        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
            if (CooldownManager.isOnCooldown(player, "home")) {
                val rem = CooldownManager.remaining(player, "home")
                player.method_43496(LangManager.msg("homeOnCooldown", "time" to rem)); return false
            }
        }

        // With no server, the call ends with false and no message.
        val server = player.field_13995 ?: return false
        // The stored world id string is turned back into a key and looked up on the server. If the
        // server has no such world, teleportFailed is sent.
        val key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(loc.world))
        val world = server.method_3847(key) ?: run {
            player.method_43496(LangManager.msg("teleportFailed")); return false
        }

        val tpCfg = ConfigManager.config.teleport
        val sound = tpCfg.sound
        val particles = tpCfg.particles

        // This is saved before any delay, so the back location is where the command was issued.
        BackManager.saveCurrentLocation(player)

        // If delayEnabled is set but delaySeconds is 0 or less, the teleport happens at once.
        val delaySec = if (cfg.delayEnabled && cfg.delaySeconds > 0) cfg.delaySeconds else 0
        if (delaySec > 0) {
            player.method_43496(LangManager.msg("tpDelayStart", "time" to delaySec))
            // The callback receives the player as it, and the teleport's outcome is only known
            // inside it.
            TeleportDelayManager.start(player, delaySec) {
                val ok = TeleportUtils.teleportPlayer(
                    it, world, class_243(loc.x, loc.y, loc.z), loc.yaw, loc.pitch, sound, particles
                )
                if (ok) {
                    it.method_43496(LangManager.msg("homeTeleport", "home" to name))
                    applyCooldown(cfg, player)
                } else {
                    it.method_43496(LangManager.msg("teleportFailed"))
                }
            }
            // True here only means the delayed teleport was scheduled, not that it succeeded.
            return true
        }

        val ok = TeleportUtils.teleportPlayer(
            player, world, class_243(loc.x, loc.y, loc.z), loc.yaw, loc.pitch, sound, particles
        )
        if (ok) {
            player.method_43496(LangManager.msg("homeTeleport", "home" to name))
            applyCooldown(cfg, player)
        } else {
            player.method_43496(LangManager.msg("teleportFailed"))
        }
        // On the immediate path, the return value is the teleport result itself.
        return ok
    }

    fun formatCreatedAt(createdAt: Long): String {
        // A zero or negative timestamp is shown as "-".
        if (createdAt <= 0) return "-"
        // The server's default time zone is used, so the same timestamp can print differently on
        // another host.
        val dt = LocalDateTime.ofInstant(Instant.ofEpochMilli(createdAt), ZoneId.systemDefault())
        return dt.format(dateFormatter)
    }

    /**
     * This runs only after a successful teleport, so failed attempts never start a cooldown.
     */
    private fun applyCooldown(cfg: HomeSettings, player: class_3222) {
        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
            CooldownManager.set(player, "home", cfg.cooldownSeconds)
        }
    }
}
