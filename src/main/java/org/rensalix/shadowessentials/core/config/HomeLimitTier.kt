/*
 * Pairs a permission string with an integer maximum, both having defaults.
 */
package org.rensalix.shadowessentials.core.config

data class HomeLimitTier(
    val permission: String = "",
    val max: Int = 0
)
