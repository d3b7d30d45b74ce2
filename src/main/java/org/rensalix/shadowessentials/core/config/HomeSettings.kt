/*
 * Groups home options in one immutable data class: on/off switches, cooldown and delay lengths, a
 * default maximum, permission-based maximums, and world allow and block lists.
 */
package org.rensalix.shadowessentials.core.config

/**
 * The default tier list gives maximums of 5, 8 and 10, each tied to its own permission.
 */
data class HomeSettings(
    val enabled: Boolean = true,
    val cooldownEnabled: Boolean = true,
    val cooldownSeconds: Long = 5,
    val delayEnabled: Boolean = true,
    val delaySeconds: Int = 3,
    val defaultMaxHomes: Int = 3,
    val perPermissionLimits: List<HomeLimitTier> = listOf(
        HomeLimitTier("shadowessentials.homelimit.5", 5),
        HomeLimitTier("shadowessentials.homelimit.8", 8),
        HomeLimitTier("shadowessentials.homelimit.10", 10)
    ),
    val allowWorlds: List<String> = listOf("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"),
    val blacklistWorlds: List<String> = emptyList()
)
