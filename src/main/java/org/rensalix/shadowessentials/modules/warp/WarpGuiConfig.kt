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

        // An empty file yields defaults. Unreadable JSON is reported, and the file and the menu in
        // use stay as they are.
        cfg = runCatching {
            gson.fromJson(file.readText(), WarpMenuRootCfg::class.java)
        }.getOrElse { it.printStackTrace(); return } ?: WarpMenuRootCfg()

        // Write the loaded (or default) config back to disk.
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(cfg))
    }

    fun reload() {
        load()
    }
}
