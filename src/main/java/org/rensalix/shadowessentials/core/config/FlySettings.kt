/*
 * Immutable settings holder whose defaults are: enabled, cooldown off at zero seconds, and three
 * vanilla dimension IDs allowed.
 */
package org.rensalix.shadowessentials.core.config

data class FlySettings(
    val enabled: Boolean = true,
    val cooldownEnabled: Boolean = false,
    val cooldownSeconds: Long = 0,
    val allowWorlds: List<String> = listOf(
        "minecraft:overworld",
        "minecraft:the_nether",
        "minecraft:the_end"
    )
)
