/*
 * Pairs a permission with a duration string, defaulting to empty and "0s".
 */
package org.rensalix.shadowessentials.core.config

data class TempFlyDailyTier(
    val permission: String = "",
    val time: String = "0s"
)
