/*
 * Keeps a last-seen time per player UUID and a lowercase name to UUID index, saved as
 * pretty-printed JSON. init must run once: it loads the file and registers join and disconnect
 * listeners, and each event stamps the current time, updates both maps and rewrites the file.
 * formatSeen answers from the live player list first and then from this in-memory store.
 */
package org.rensalix.shadowessentials.modules.misc

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.math.max
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_2561
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.lang.LangManager

object SeenManager {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val seenFile = File("config/ShadowEssentials/data/seen.json")

    /**
     * Names are stored lowercased and entries are never removed, so after a rename the old name
     * still points at the UUID and both names find the same time.
     */
    data class SeenStore(
        val lastSeen: MutableMap<String, Long> = mutableMapOf(), // uuid -> millis
        val names: MutableMap<String, String> = mutableMapOf()   // name(lower) -> uuid
    )

    /**
     * Replaced as a whole by loadSeen; the listeners and formatSeen always read through this
     * reference.
     */
    private var seen = SeenStore()

    fun init() {
        loadSeen()
        ServerPlayConnectionEvents.JOIN.register { handler, _, _ ->
            val p = handler.field_14140
            seen.lastSeen[p.method_5845()] = System.currentTimeMillis()
            seen.names[p.method_5477().string.lowercase()] = p.method_5845()
            saveSeen()
        }
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            val p = handler.field_14140
            // Disconnect overwrites the join time, so for an offline player the stored value is
            // when they left.
            seen.lastSeen[p.method_5845()] = System.currentTimeMillis()
            seen.names[p.method_5477().string.lowercase()] = p.method_5845()
            saveSeen()
        }
    }

    private fun loadSeen() {
        if (!seenFile.exists()) return
        // A read or parse failure is reported and keeps the current store, and the file is moved
        // aside to seen.json.broken so the next save does not write over it; a JSON null falls back
        // to an empty one.
        runCatching {
            val t = object : TypeToken<SeenStore>() {}.type
            seen = gson.fromJson<SeenStore>(seenFile.readText(), t) ?: SeenStore()
        }.onFailure { it.printStackTrace(); seenFile.renameTo(File(seenFile.path + ".broken")) }
    }

    private fun saveSeen() {
        seenFile.parentFile?.mkdirs()
        // Writes the complete store on every call, so the file always mirrors the whole in-memory
        // state.
        seenFile.writeText(gson.toJson(seen))
    }

    fun formatSeen(source: class_3222, targetName: String): class_2561 {
        val online = source.field_13995.method_3760().method_14566(targetName)
        if (online != null) {
            return LangManager.msg("seenOnline", "player" to online.method_5477().string)
        }
        // An unknown name and a name without a stored time both give seenNever.
        val uuid = seen.names[targetName.lowercase()] ?: return LangManager.msg("seenNever", "player" to targetName)
        val last = seen.lastSeen[uuid] ?: return LangManager.msg("seenNever", "player" to targetName)
        // max turns a negative difference, such as a stored time ahead of the clock, into 0.
        // Example: 93784 s gives "1d 2h 3m" and 3725 s gives "01:02:05"; seconds only appear in
        // the under-one-day form.
        val sec = max(0L, (System.currentTimeMillis() - last) / 1000)
        val d = sec / 86400; val h = (sec % 86400) / 3600; val m = (sec % 3600) / 60; val s = sec % 60
        val txt = if (d > 0) "${d}d ${h}h ${m}m" else "%02d:%02d:%02d".format(h, m, s)
        return LangManager.msg("seenResult", "player" to targetName, "time" to txt)
    }
}
