/*
 * Holds warp options as immutable values with defaults. Unlike the teleport-request settings, it
 * also carries a world blacklist, which is empty unless one is given.
 */
package org.rensalix.shadowessentials.core.config

data class WarpSettings(
    val enabled: Boolean = true,
    val cooldownEnabled: Boolean = true,
    val cooldownSeconds: Long = 5,
    val delayEnabled: Boolean = true,
    val delaySeconds: Int = 3,
    val allowWorlds: List<String> = listOf(
        "minecraft:overworld",
        "minecraft:the_nether",
        "minecraft:the_end"
    ),
    val blacklistWorlds: List<String> = emptyList()
)
