package org.rensalix.shadowessentials.core.config

/**
 * TempFly module settings
 */
data class TempFlySettings(
    val enabled: Boolean = true,
    val cooldownEnabled: Boolean = false,
    val cooldownSeconds: Long = 0,
    val stackMode: String = "ADD",
    val notifyOnExpire: Boolean = true,
    val maxTime: String = "7200s",   // 2 hours
    val dailyEnabled: Boolean = true,
    val dailyResetHour: Int = 0,     // hour of day for daily reset (0 = midnight)
    val dailyTiers: List<TempFlyDailyTier> = listOf(
        TempFlyDailyTier("shadowessentials.tempfly.daily.tier1", "1h"),
        TempFlyDailyTier("shadowessentials.tempfly.daily.tier2", "12h"),
        TempFlyDailyTier("shadowessentials.tempfly.daily.tier3", "24h")
    ),
    val allowWorlds: List<String> = listOf(
        "minecraft:overworld",
        "minecraft:the_nether",
        "minecraft:the_end"
    )
)
