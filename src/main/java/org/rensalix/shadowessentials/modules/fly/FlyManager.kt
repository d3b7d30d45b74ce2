package org.rensalix.shadowessentials.modules.fly

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager

/**
 * Manages manual fly toggle and temporary fly grants, and applies abilities to players.
 * - Toggle state is kept in memory (per server session)
 */
object FlyManager {
    private data class State(
        var toggled: Boolean = false,
        var temp: Boolean = false
    )

    /**
     * Keyed by player UUID and kept only in memory, so flags are lost on restart. The concurrent
     * map lets commands and the tick listener touch it without extra locking.
     */
    private val states = ConcurrentHashMap<UUID, State>()

    /**
     * Register a server tick listener to enforce world-based fly restrictions.
     */
    fun init() {
        ServerTickEvents.END_SERVER_TICK.register { server -> tick(server) }
    }

    private fun tick(server: MinecraftServer) {
        // Run once per second
        val world = server.method_30002() ?: return
        // Game time on that world gates the check. At 20 ticks per second, the checks below run
        // once every 20 ticks.
        if (world.method_8510() % 20L != 0L) return

        val cfg = ConfigManager.config.fly
        if (!cfg.enabled) {
            // If disabled, ensure flights are off
            for (player in server.method_3760().method_14571()) {
                // A player without an entry never had fly granted here and is left alone.
                val st = states[player.method_5667()] ?: continue
                if (st.toggled || st.temp) {
                    st.toggled = false
                    st.temp = false
                    apply(player)
                }
            }
            return
        }

        val allowed = cfg.allowWorlds

        for (player in server.method_3760().method_14571()) {
            val worldId = player.method_37908().method_27983().method_29177().toString()
            val worldAllowed = allowed.isEmpty() || worldId in allowed
            if (!worldAllowed) {
                // Disable fly immediately when entering a disallowed world
                val st = states[player.method_5667()] ?: continue
                // Only the toggle is cleared, so a temporary grant keeps working in a disallowed
                // world. The message is sent once, because the flag is already false on later
                // ticks.
                if (st.toggled) {
                    st.toggled = false
                    apply(player)
                    player.method_43496(LangManager.msg("flyWorldNotAllowed"))
                }
            }
        }
    }

    /**
     * Reading creates an entry, so even isFlyEnabled adds a default State to the map.
     */
    private fun state(player: class_3222): State = states.computeIfAbsent(player.method_5667()) { State() }

    private fun apply(player: class_3222) {
        val st = state(player)
        // Either flag is enough to enable fly. Disabling needs both flags to be false.
        val enable = st.toggled || st.temp
        val abilities = player.method_31549()

        if (enable) {
            abilities.field_7478 = true
            // If player is not in spectator, start flying server-side
            if (!player.method_7325()) {
                abilities.field_7479 = true
            }
        } else {
            // Only clear if player not otherwise permitted; avoid stripping creative fly
            if (!player.method_7337() && !player.method_7325()) {
                abilities.field_7478 = false
                abilities.field_7479 = false
            }
        }
        player.method_7355()
    }

    fun isFlyEnabled(player: class_3222): Boolean {
        val st = state(player)
        return st.toggled || st.temp
    }

    fun toggle(player: class_3222): Boolean {
        val st = state(player)
        st.toggled = !st.toggled
        apply(player)
        // This returns the toggle flag alone. With a temporary grant active the player still flies
        // even when it returns false.
        return st.toggled
    }

    fun setToggled(player: class_3222, enabled: Boolean) {
        val st = state(player)
        st.toggled = enabled
        apply(player)
    }

    internal fun setTemp(player: class_3222, enabled: Boolean) {
        val st = state(player)
        st.temp = enabled
        apply(player)
    }

    fun clearAll(player: class_3222) {
        // apply calls state() again and re-adds a default entry with both flags false, which
        // strips fly unless the game-mode checks in apply skip it.
        states.remove(player.method_5667())
        apply(player)
    }
}
