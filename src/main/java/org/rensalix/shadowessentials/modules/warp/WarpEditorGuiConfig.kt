package org.rensalix.shadowessentials.modules.warp

import com.google.gson.GsonBuilder
import java.io.File

object WarpEditorGuiConfig {

    private val gson = GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    private val file = File("config/ShadowEssentials/gui/warp_editor.json")

    /**
     * Volatile so threads reading cfg see the object swapped in by a reload.
     */
    @Volatile
    var cfg = WarpEditorRootCfg()
        private set

    fun load() {
        if (!file.exists()) {
            cfg = WarpEditorRootCfg()
            file.parentFile.mkdirs()
            file.writeText(gson.toJson(cfg))
            return
        }

        // Empty files fall back to the defaults. Unreadable ones are reported and left as they
        // are, and the editor in use stays.
        cfg = runCatching {
            gson.fromJson(file.readText(), WarpEditorRootCfg::class.java)
        }.getOrElse { it.printStackTrace(); return } ?: WarpEditorRootCfg()

        // Writes back whatever was loaded, so an empty file is replaced by defaults.
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(cfg))
    }

    fun reload() { load() }
}
