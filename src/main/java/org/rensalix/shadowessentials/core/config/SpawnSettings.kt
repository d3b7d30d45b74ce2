/*
 * Spawn settings default to no cooldown and a three-second delay that is enabled.
 */
package org.rensalix.shadowessentials.core.config

data class SpawnSettings(
    val enabled: Boolean = true,
    val cooldownEnabled: Boolean = false,
    val cooldownSeconds: Long = 0,
    val delayEnabled: Boolean = true,
    val delaySeconds: Int = 3
)
