/*
 * Holds teleport-request options as immutable values. Every field has a default, so any of them
 * may be left out when one is built.
 */
package org.rensalix.shadowessentials.core.config

data class TpaSettings(
    val enabled: Boolean = true,
    val requestTimeoutSeconds: Int = 60,
    val cooldownEnabled: Boolean = true,
    val cooldownSeconds: Long = 5,
    val delayEnabled: Boolean = true,
    val delaySeconds: Int = 3,
    val allowWorlds: List<String> = listOf(
        "minecraft:overworld",
        "minecraft:the_nether",
        "minecraft:the_end"
    )
)
