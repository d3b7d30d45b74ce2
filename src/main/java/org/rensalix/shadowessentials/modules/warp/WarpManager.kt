/*
 * Keeps named warp points in an in-memory map that is filled lazily from one JSON file per warp
 * and written back on every change. Each public entry point trims and lowercases the name, calls
 * ensureLoaded before touching the map, and then reads or updates the cached WarpData. Setting,
 * relocating and deleting check the warp config toggle and the world allow and block lists. The
 * change is then persisted through saveWarp or deleteWarpFile. Teleporting adds permission,
 * cooldown and world resolution checks before handing off to TeleportUtils, either at once or
 * after a TeleportDelayManager delay.
 */
package org.rensalix.shadowessentials.modules.warp

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.util.Locale
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.class_7924
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.config.WarpSettings
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.teleport.CooldownManager
import org.rensalix.shadowessentials.core.teleport.TeleportDelayManager
import org.rensalix.shadowessentials.core.teleport.TeleportUtils
import org.rensalix.shadowessentials.modules.back.BackManager

/**
 * Persistent warp manager (per-warp JSON files).
 *
 * - One warp per file: config/ShadowEssentials/data/warps/&lt;id&gt;.json
 * - Per-warp permissions are checked via PermissionsSystem
 * - Teleport goes through TeleportUtils
 * - Blacklist/allow world rules apply both for where you can SET warps and where they can be used
 * - Editor/GUI helpers: relocate, setPermission, setDisplayName, setLore, setIcon
 */
object WarpManager {

    /**
     * Pretty printing keeps each warp file readable, and disabling HTML escaping keeps characters
     * such as angle brackets or ampersands in names and lore literal in the JSON.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private val baseDir = File("config/ShadowEssentials/data/warps")

    /**
     * Keyed by the normalized id, and every stored WarpData also carries that normalized id, so
     * the key and the id field always match.
     */
    private val warpCache = mutableMapOf<String, WarpData>()
    /**
     * Set only at the end of ensureLoaded, so the disk is scanned once per process unless a load
     * is interrupted.
     */
    @Volatile private var loaded = false

    private val perms = PermissionsSystem()

    // ---------- ID / file helpers ----------

    private fun normalizeId(raw: String): String = raw.trim().lowercase(Locale.ROOT)

    /**
     * Both sides are canonicalized before comparing, so an id containing path separators or ".."
     * that resolves outside the warp directory fails the require with IllegalArgumentException
     * instead of yielding a file elsewhere.
     */
    private fun fileFor(id: String): File {
        val base = baseDir.canonicalFile
        val file = File(base, "${normalizeId(id)}.json").canonicalFile
        require(file.parentFile == base) { "Invalid warp id: $id" }
        return file
    }

    // ---------- Loading / saving ----------

    private fun ensureLoaded() {
        if (loaded) return
        baseDir.mkdirs()

        // listFiles returns null when the directory cannot be listed, and that case is treated as
        // no warps.
        val files = baseDir.listFiles { f -> f.isFile && f.name.endsWith(".json") } ?: emptyArray()
        for (file in files) {
            // Unreadable or malformed files are skipped
            runCatching {
                // The file name is ignored; the id inside the JSON decides the cache key.
                val w = gson.fromJson(file.readText(), WarpData::class.java)
                if (w != null && w.id.isNotBlank()) {
                    val idNorm = normalizeId(w.id)
                    // Two files whose ids differ only by case or surrounding spaces collapse to
                    // one key, and the one read last wins; listing order is not defined.
                    warpCache[idNorm] = w.copy(id = idNorm)
                }
            }
        }

        loaded = true
    }

    fun all(): List<WarpData> {
        ensureLoaded()
        // Sorting by id gives callers such as a GUI a stable order independent of map iteration or
        // load order.
        return warpCache.values.sortedBy { it.id }
    }

    fun get(rawId: String): WarpData? {
        ensureLoaded()
        val id = normalizeId(rawId)
        return warpCache[id]
    }

    /**
     * Goes through get, so the lookup is normalized and triggers loading.
     */
    fun exists(rawId: String): Boolean = get(rawId) != null

    /**
     * Callers may pass an id that is not yet normalized; it is fixed here so the cache key, the
     * stored id and the file name agree.
     */
    private fun saveWarp(warp: WarpData) {
        baseDir.mkdirs()
        val normId = normalizeId(warp.id)
        val fixed = warp.copy(id = normId)
        val file = fileFor(normId)
        // The cache is updated before the write, so an exception from fileFor or writeText leaves
        // the cache holding the new data.
        warpCache[normId] = fixed

        file.writeText(gson.toJson(fixed))
    }

    private fun deleteWarpFile(id: String) {
        val file = fileFor(id)
        // A missing file is not an error; deletion succeeds silently so the cache and disk end up
        // consistent either way.
        if (file.exists()) file.delete()
    }

    // ---------- Blacklist / allowlist checks ----------

    /**
     * Blacklist check for place/usage contexts.
     * If blacklist is empty => nothing is blacklisted.
     */
    private fun isBlacklistedWorld(worldId: String, blacklist: List<String>): Boolean {
        // Entries are compared as exact strings against the full world identifier, so a list entry
        // must use the same form as worldIdOf produces.
        if (blacklist.isEmpty()) return false
        return worldId in blacklist
    }

    /**
     * Allowlist check for where warps SET can be created.
     * - If allowWorlds is empty => allowed everywhere
     * - If allowWorlds has entries => ONLY those worlds are allowed
     */
    private fun canSetInWorld(worldId: String, allowed: List<String>): Boolean {
        // An empty allowlist means no restriction, while a single entry restricts creation to
        // exactly that world.
        if (allowed.isEmpty()) return true
        return worldId in allowed
    }

    /**
     * Produces the identifier string that is stored in WarpData.world and compared against the
     * config lists.
     */
    private fun worldIdOf(player: class_3222): String =
        player.method_37908().method_27983().method_29177().toString()

    // ---------- Core commands ----------

    /**
     * Create/update a warp at the player's location.
     *
     * Restrictions:
     * - can only SET inside allowWorlds (if allowWorlds is non-empty)
     * - cannot SET inside blacklistWorlds
     */
    fun setWarp(player: class_3222, rawName: String?): Boolean {
        val cfg = ConfigManager.config.warp
        if (!cfg.enabled) {
            player.method_43496(LangManager.msg("warpDisabled"))
            return false
        }

        // A null or whitespace-only name returns false without any message to the player.
        val name = rawName?.trim()
        if (name.isNullOrEmpty()) return false

        val id = normalizeId(name)
        val currentWorldId = worldIdOf(player)

        // Cannot create a warp in a blacklisted world
        if (isBlacklistedWorld(currentWorldId, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("warpWorldBlacklisted"))
            return false
        }

        // Must be allowed to create warps in this world (if allowlist is populated)
        if (!canSetInWorld(currentWorldId, cfg.allowWorlds)) {
            player.method_43496(LangManager.msg("warpWorldNotAllowed"))
            return false
        }

        // Loaded only after the config and world checks pass, so rejected calls never touch the
        // disk.
        ensureLoaded()

        val existing = warpCache[id]
        val x = player.method_23317()
        val y = player.method_23318()
        val z = player.method_23321()
        val yaw = player.method_36454()
        val pitch = player.method_36455()

        // Re-running set on an existing warp moves it and keeps its permission, display name, lore
        // and icon. For example, setting "Spawn" again keeps the three lore lines already stored
        // under id "spawn".
        val data = WarpData(
            id = id,
            world = currentWorldId,
            x = x,
            y = y,
            z = z,
            yaw = yaw,
            pitch = pitch,
            permission = existing?.permission,
            displayName = existing?.displayName,
            lore = existing?.lore ?: emptyList(),
            iconMaterial = existing?.iconMaterial
        )

        saveWarp(data)
        player.method_43496(LangManager.msg("warpSet", "warp" to id))
        return true
    }

    fun deleteWarp(player: class_3222, rawName: String?): Boolean {
        val cfg = ConfigManager.config.warp
        if (!cfg.enabled) {
            player.method_43496(LangManager.msg("warpDisabled"))
            return false
        }

        val name = rawName?.trim()
        if (name.isNullOrEmpty()) return false

        val id = normalizeId(name)
        ensureLoaded()

        // The existence check uses the cache, so a file placed on disk after loading is not seen
        // here.
        if (!warpCache.containsKey(id)) {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to id))
            return false
        }

        // The cache entry is removed before the file, so the warp disappears from all() even if
        // deletion of the file fails.
        warpCache.remove(id)
        deleteWarpFile(id)

        player.method_43496(LangManager.msg("warpDeleted", "warp" to id))
        return true
    }

    /**
     * Relocate an existing warp to the player's current position/world.
     */
    fun relocateWarp(player: class_3222, rawName: String?): Boolean {
        val cfg = ConfigManager.config.warp
        if (!cfg.enabled) {
            player.method_43496(LangManager.msg("warpDisabled"))
            return false
        }

        val name = rawName?.trim()
        if (name.isNullOrEmpty()) return false

        val id = normalizeId(name)
        ensureLoaded()
        // Unlike setWarp, relocation requires the warp to exist already and never creates one.
        val existing = warpCache[id] ?: run {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to id))
            return false
        }

        val currentWorldId = worldIdOf(player)

        // Respect the same “where can I be” and “where can I create” rules for relocation.
        if (isBlacklistedWorld(currentWorldId, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("warpWorldBlacklisted"))
            return false
        }
        if (!canSetInWorld(currentWorldId, cfg.allowWorlds)) {
            player.method_43496(LangManager.msg("warpWorldNotAllowed"))
            return false
        }

        // copy keeps every non-location field, so only world, coordinates and facing change.
        val updated = existing.copy(
            world = currentWorldId,
            x = player.method_23317(),
            y = player.method_23318(),
            z = player.method_23321(),
            yaw = player.method_36454(),
            pitch = player.method_36455()
        )

        saveWarp(updated)
        player.method_43496(LangManager.msg("warpEditorRelocated", "warp" to id))
        return true
    }

    /**
     * Teleport to a warp, respecting permissions, cooldowns, blacklist, and auto-back.
     *
     * Restrictions:
     * - cannot TELEPORT from a blacklisted world
     * - cannot TELEPORT to a blacklisted world
     * - if a warp has perms, player must pass via PermissionsSystem
     */
    fun teleport(player: class_3222, rawName: String?): Boolean {
        val cfg = ConfigManager.config.warp
        if (!cfg.enabled) {
            player.method_43496(LangManager.msg("warpDisabled"))
            return false
        }

        val name = rawName?.trim()
        if (name.isNullOrEmpty()) return false
        val id = normalizeId(name)

        // Current location must not be blacklisted
        val currentWorldId = worldIdOf(player)
        // The source world is checked before the lookup, so a player in a blocked world gets
        // warpWorldBlacklisted even for a warp name that does not exist.
        if (isBlacklistedWorld(currentWorldId, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("warpWorldBlacklisted"))
            return false
        }

        // get normalizes the id again, which is harmless because normalizing twice gives the same
        // result.
        val warp = get(id) ?: run {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to id))
            return false
        }

        // Destination must not be blacklisted
        if (isBlacklistedWorld(warp.world, cfg.blacklistWorlds)) {
            player.method_43496(LangManager.msg("warpTargetBlacklisted", "warp" to id))
            return false
        }

        // Permission check
        val permNode = warp.permission?.takeIf { it.isNotBlank() }
        if (permNode != null && !perms.hasPermission(player.method_5671(), permNode)) {
            player.method_43496(
                LangManager.msg("warpNoPermissionForWarp", "warp" to id, "perm" to permNode)
            )
            return false
        }

        // Cooldown check
        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0 && CooldownManager.isOnCooldown(player, "warp")) {
            val left = CooldownManager.remaining(player, "warp")
            player.method_43496(LangManager.msg("warpOnCooldown", "time" to left))
            return false
        }

        // Resolve target world
        val server = player.field_13995 ?: return false
        val worldKey = class_5321.method_29179(
            class_7924.field_41223,
            class_2960.method_60654(warp.world)
        )
        // A warp saved in a world the server no longer has fails here with teleportFailed, after
        // all permission and cooldown checks have passed.
        val world = server.method_3847(worldKey)
        if (world == null) {
            player.method_43496(LangManager.msg("teleportFailed"))
            return false
        }

        val tpCfg = ConfigManager.config.teleport
        val sound = tpCfg.sound
        val particles = tpCfg.particles

        // Save BACK
        BackManager.saveCurrentLocation(player)

        // A delay of zero or less, or a disabled delay, falls through to the immediate teleport
        // below.
        val useDelay = cfg.delayEnabled && cfg.delaySeconds > 0
        val sec = cfg.delaySeconds

        if (useDelay) {
            player.method_43496(LangManager.msg("tpDelayStart", "time" to sec))

            // The lambda runs later, so the world, position and facing are captured now. A
            // relocation or deletion during the delay does not change the destination.
            TeleportDelayManager.start(player, sec) { p ->
                val ok = TeleportUtils.teleportPlayer(
                    p,
                    world,
                    class_243(warp.x, warp.y, warp.z),
                    warp.yaw,
                    warp.pitch,
                    sound = sound,
                    particles = particles
                )

                if (ok) {
                    p.method_43496(LangManager.msg("warpTeleport", "warp" to id))
                    // The cooldown starts only after a successful teleport, so failed attempts do
                    // not lock the player out.
                    applyCooldown(cfg, player)
                } else {
                    p.method_43496(LangManager.msg("teleportFailed"))
                }
            }

            // True here means the delay was scheduled, not that the teleport happened; the outcome
            // is reported only by the callback's messages.
            return true
        }

        val ok = TeleportUtils.teleportPlayer(
            player,
            world,
            class_243(warp.x, warp.y, warp.z),
            warp.yaw,
            warp.pitch,
            sound = sound,
            particles = particles
        )

        if (ok) {
            player.method_43496(LangManager.msg("warpTeleport", "warp" to id))
            applyCooldown(cfg, player)
        } else {
            player.method_43496(LangManager.msg("teleportFailed"))
        }

        // For immediate teleports the return value reflects the actual teleport result.
        return ok
    }

    // ---------- Editor helpers ----------

    fun setPermission(player: class_3222, rawName: String, newPerm: String?): Boolean {
        val name = rawName.trim()
        if (name.isEmpty()) return false
        val id = normalizeId(name)

        ensureLoaded()
        val existing = warpCache[id] ?: run {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to id))
            return false
        }

        // Null, empty or whitespace-only input clears the permission, which makes the warp usable
        // by anyone in teleport.
        val normPerm = newPerm?.trim()?.takeIf { it.isNotEmpty() }

        // The cached instance is changed in place, so anyone holding this WarpData from all() or
        // get() sees the new value before the save finishes.
        existing.permission = normPerm
        saveWarp(existing)

        if (normPerm == null) {
            player.method_43496(LangManager.msg("warpPermissionCleared", "warp" to id))
        } else {
            player.method_43496(LangManager.msg("warpPermissionSet", "warp" to id, "perm" to normPerm))
        }
        return true
    }

    fun setDisplayName(player: class_3222, rawName: String, newDisplayRaw: String?): Boolean {
        val name = rawName.trim()
        if (name.isEmpty()) return false
        val id = normalizeId(name)

        ensureLoaded()
        val existing = warpCache[id] ?: run {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to id))
            return false
        }

        // Same clearing rule as the permission: blank input stores null and reports
        // warpEditorNameCleared.
        val clean = newDisplayRaw?.trim()?.takeIf { it.isNotEmpty() }

        existing.displayName = clean
        saveWarp(existing)

        if (clean == null) {
            player.method_43496(LangManager.msg("warpEditorNameCleared", "warp" to id))
        } else {
            player.method_43496(LangManager.msg("warpEditorNameSet", "warp" to id, "name" to clean))
        }
        return true
    }

    fun setLore(player: class_3222, rawName: String, lines: List<String>): Boolean {
        val name = rawName.trim()
        if (name.isEmpty()) return false
        val id = normalizeId(name)

        ensureLoaded()
        val existing = warpCache[id] ?: run {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to id))
            return false
        }

        // Each line is trimmed and blank lines are dropped. For example, ["  a ", "", "b"] becomes
        // ["a", "b"], and the reported count is 2. An empty list clears the lore.
        val normalized = lines.map { it.trim() }.filter { it.isNotEmpty() }

        existing.lore = normalized
        saveWarp(existing)

        player.method_43496(
            LangManager.msg(
                "warpEditorLoreSet",
                "warp" to id,
                "lines" to normalized.size.toString()
            )
        )
        return true
    }

    fun setIcon(player: class_3222, rawName: String, materialId: String?): Boolean {
        val name = rawName.trim()
        if (name.isEmpty()) return false
        val id = normalizeId(name)

        ensureLoaded()
        val existing = warpCache[id] ?: run {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to id))
            return false
        }

        // The material id is stored as given after trimming; it is not checked against any
        // registry here.
        val clean = materialId?.trim()?.takeIf { it.isNotEmpty() }

        existing.iconMaterial = clean
        saveWarp(existing)

        if (clean == null) {
            player.method_43496(LangManager.msg("warpEditorIconCleared", "warp" to id))
        } else {
            player.method_43496(LangManager.msg("warpEditorIconSet", "warp" to id, "icon" to clean))
        }
        return true
    }

    // ---------- Cooldown helper ----------

    private fun applyCooldown(cfg: WarpSettings, player: class_3222) {
        if (cfg.cooldownEnabled && cfg.cooldownSeconds > 0) {
            CooldownManager.set(player, "warp", cfg.cooldownSeconds)
        }
    }
}
