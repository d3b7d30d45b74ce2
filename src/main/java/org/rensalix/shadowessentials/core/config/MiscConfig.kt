/*
 * Holds eight pairs of an enabled flag and a list of world names; an instance built without
 * arguments has every flag true and every list empty.
 */
package org.rensalix.shadowessentials.core.config

/**
 * As a data class, copy can change one field and keep the rest, and equals compares all sixteen
 * values.
 */
data class MiscConfig(
    val enchantEnabled: Boolean = true,
    val enchantAllowWorlds: List<String> = emptyList(),
    val speedEnabled: Boolean = true,
    val speedAllowWorlds: List<String> = emptyList(),
    val repairEnabled: Boolean = true,
    val repairAllowWorlds: List<String> = emptyList(),
    val healEnabled: Boolean = true,
    val healAllowWorlds: List<String> = emptyList(),
    val feedEnabled: Boolean = true,
    val feedAllowWorlds: List<String> = emptyList(),
    val clearEnabled: Boolean = true,
    val clearAllowWorlds: List<String> = emptyList(),
    val nearEnabled: Boolean = true,
    val nearAllowWorlds: List<String> = emptyList(),
    val seenEnabled: Boolean = true,
    val seenAllowWorlds: List<String> = emptyList(),
)
