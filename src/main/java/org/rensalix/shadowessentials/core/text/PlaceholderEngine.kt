package org.rensalix.shadowessentials.core.text

/**
 * Fills `%key%` placeholders: each pair's value, as a string, stands in place of its key.
 * Only the template's own keys are filled, once; a value is put in as it is.
 * Keys that no pair names stay in the text as they are.
 */
object PlaceholderEngine {
    fun apply(text: String, vararg placeholders: Pair<String, Any>): String {
        if (placeholders.isEmpty()) return text
        val keys = Regex(placeholders.joinToString("|") { Regex.escape("%${it.first}%") })
        return keys.replace(text) { m -> placeholders.first { "%${it.first}%" == m.value }.second.toString() }
    }
}
