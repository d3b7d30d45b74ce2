package org.rensalix.shadowessentials.core.text

/**
 * Fills `%key%` placeholders: each pair's value, as a string, stands in place of its key.
 * Keys that no pair names stay in the text as they are.
 */
object PlaceholderEngine {
    fun apply(text: String, vararg placeholders: Pair<String, Any>): String =
        placeholders.fold(text) { acc, (key, value) -> acc.replace("%$key%", value.toString()) }
}
