/*
 * Holds an enabled flag and allowed world IDs, defaulting to the three vanilla dimensions.
 */
package org.rensalix.shadowessentials.core.config

data class InvseeSettings(
    val enabled: Boolean = true,
    val allowWorlds: List<String> = listOf("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")
)
