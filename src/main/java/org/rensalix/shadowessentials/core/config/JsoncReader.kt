package org.rensalix.shadowessentials.core.config

import java.io.File

/**
 * JSONC reader: strips // and /* */ comments then returns clean JSON text.
 */
object JsoncReader {
    fun readJsonc(file: File): String {
        val raw = file.readText()
        return stripComments(raw)
    }

    private fun stripComments(src: String): String {
        // Remove /* ... */ block comments (dotall); string literals are matched first and kept
        var s = src.replace(Regex("(?s)(\"(?:\\\\.|[^\"\\\\\n])*\")|/\\*.*?\\*/")) { it.groupValues[1] }

        // Remove // ... until end of line, but only when not inside a string literal
        val lines = s.lines().map { line ->
            buildString {
                // String state resets on each line, so a string literal must not span lines.
                var inString = false
                var escape = false
                var i = 0
                while (i < line.length) {
                    val c = line[i]
                    if (!inString && c == '/' && i + 1 < line.length && line[i + 1] == '/') break
                    append(c)
                    if (c == '"' && !escape) inString = !inString
                    // In "a\\" the second backslash clears escape, so the next quote still closes
                    // the string.
                    escape = (c == '\\' && !escape)
                    i++
                }
            }
        }
        s = lines.joinToString("\n")
        return s
    }
}
