/*
 * Mutable record of remaining seconds, active flag and lastDailyKey, all defaulted.
 */
package org.rensalix.shadowessentials.modules.tempfly

data class TempFlyData(
    var secondsLeft: Long = 0,
    var active: Boolean = false,
    var lastDailyKey: String? = null,
)
