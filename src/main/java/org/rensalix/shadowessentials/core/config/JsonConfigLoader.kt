package org.rensalix.shadowessentials.core.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File

object JsonConfigLoader {

    /**
     * With HTML escaping off, characters like < and = stay readable in saved files.
     */
    val gson: Gson = GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    /**
     * Reified T lets TypeToken capture the full generic type for Gson.
     */
    inline fun <reified T> loadOrCreate(file: File, default: () -> T): T {
        // A missing file is written from the default on first load.
        if (!file.exists()) {
            val value = default()
            save(file, value)
            return value
        }

        // Read as JSONC, so the file may contain comments.
        val text = JsoncReader.readJsonc(file)

        // A failed parse is reported and gives the default, leaving the file as it is. A null parse
        // falls back to the default, which is written back to the file.
        return runCatching { gson.fromJson<T>(text, object : TypeToken<T>() {}.type) }
            .getOrElse { it.printStackTrace(); return default() } ?: run {
                val value = default()
                save(file, value)
                value
            }
    }

    fun <T> save(file: File, value: T) {
        // Parent directories are created first so writeText has a folder to write into.
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(value))
    }
}
