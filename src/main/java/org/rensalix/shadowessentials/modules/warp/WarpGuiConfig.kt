package org.rensalix.shadowessentials.modules.warp

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File

object WarpGuiConfig {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowEssentials/gui/warps_menu.json")

    /**
     * Reload swaps in a whole new object, and volatile lets other threads see the replacement.
     */
    @Volatile
    var cfg: WarpMenuRootCfg = WarpMenuRootCfg()
        private set

    fun load() {
        if (!file.exists()) {
            cfg = WarpMenuRootCfg()
            file.parentFile.mkdirs()
            file.writeText(gson.toJson(cfg))
            return
        }

        // Unreadable JSON or an empty file yields defaults.
        cfg = runCatching {
            gson.fromJson(file.readText(), WarpMenuRootCfg::class.java)
        }.getOrNull() ?: WarpMenuRootCfg()

        // Write the loaded (or default) config back to disk.
        file.parentFile.mkdirs()
        // When parsing failed, this overwrites the file on disk with the defaults.
        file.writeText(gson.toJson(cfg))
    }

    fun reload() {
        load()
    }
}
