package org.rensalix.shadowessentials.core.config

/**
 * Each Enabled flag gates the setting after it. By default the cooldown and delay are on and the
 * daily limit is off.
 */
data class BackSettings(
    val enabled: Boolean = true,

    // Cooldown between uses (seconds)
    val cooldownEnabled: Boolean = true,
    val cooldownSeconds: Long = 10,

    // Delay before executing (seconds)
    val delayEnabled: Boolean = true,
    val delaySeconds: Int = 3,

    // Daily limit of /back uses
    val dailyBacksEnabled: Boolean = false,
    val dailyBacks: Int = 3,

    // Worlds you are allowed to use /back in (IDs like minecraft:overworld)
    val allowWorlds: List<String> = listOf(
        "minecraft:overworld",
        "minecraft:the_nether",
        "minecraft:the_end"
    )
)
