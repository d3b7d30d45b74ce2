/*
 * Holds settings for seven block kinds, each as an enabled flag paired with a list of world names,
 * defaulting to enabled and an empty list.
 */
package org.rensalix.shadowessentials.core.config

/**
 * Every parameter has a default, so BlocksConfig() alone builds the all-defaults config.
 */
data class BlocksConfig(
    val enderchestEnabled: Boolean = true,
    val enderchestAllowWorlds: List<String> = emptyList(),
    val anvilEnabled: Boolean = true,
    val anvilAllowWorlds: List<String> = emptyList(),
    val cartographyEnabled: Boolean = true,
    val cartographyAllowWorlds: List<String> = emptyList(),
    val stonecutterEnabled: Boolean = true,
    val stonecutterAllowWorlds: List<String> = emptyList(),
    val grindstoneEnabled: Boolean = true,
    val grindstoneAllowWorlds: List<String> = emptyList(),
    val loomEnabled: Boolean = true,
    val loomAllowWorlds: List<String> = emptyList(),
    val craftEnabled: Boolean = true,
    val craftAllowWorlds: List<String> = emptyList()
)
