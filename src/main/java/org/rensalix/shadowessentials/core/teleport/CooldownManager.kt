/*
 * Keeps per-player cooldowns as absolute wall-clock expiry times in a concurrent map keyed by
 * player UUID plus a free-form id. Expired entries are not swept in the background: isOnCooldown
 * and remaining delete them when they notice the expiry, and set, clear and clearAll change the
 * map directly.
 */
package org.rensalix.shadowessentials.core.teleport

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

import net.minecraft.class_3222

object CooldownManager {

    private data class Key(val playerId: java.util.UUID, val id: String)

    private val cooldowns = ConcurrentHashMap<Key, Long>() // endTimeMillis

    fun set(player: class_3222, id: String, seconds: Long) {
        /**
         * A zero or negative length removes any cooldown rather than storing one that has already
         * expired.
         */
        if (seconds <= 0L) {
            cooldowns.remove(Key(player.method_5667(), id))
            return
        }
        /**
         * Example: seconds = 30 stores now + 30000 ms.
         */
        val expireAt = System.currentTimeMillis() + seconds * 1000
        cooldowns[Key(player.method_5667(), id)] = expireAt
    }

    fun clear(player: class_3222, id: String) {
        cooldowns.remove(Key(player.method_5667(), id))
    }

    fun clearAll(player: class_3222) {
        cooldowns.keys.removeIf { it.playerId == player.method_5667() }
    }

    fun isOnCooldown(player: class_3222, id: String): Boolean {
        val key = Key(player.method_5667(), id)
        val expireAt = cooldowns[key] ?: return false
        // At exactly expireAt the cooldown already counts as over.
        if (System.currentTimeMillis() >= expireAt) {
            cooldowns.remove(key)
            return false
        }
        return true
    }

    fun remaining(player: class_3222, id: String): Long {
        val key = Key(player.method_5667(), id)
        val expireAt = cooldowns[key] ?: return 0L
        // Partial seconds round up, so 1500 ms left gives 2 and 900 ms gives 1; the entry is dropped
        // only once it has expired.
        val left = (expireAt - System.currentTimeMillis() + 999) / 1000
        if (left <= 0L) {
            cooldowns.remove(key)
            return 0L
        }
        return max(0L, left)
    }
}
