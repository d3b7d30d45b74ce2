/*
 * Root of the warp menu configuration, holding only the screen settings, which default to a new
 * WarpMenuScreenCfg.
 */
package org.rensalix.shadowessentials.modules.warp

data class WarpMenuRootCfg(
    val screen: WarpMenuScreenCfg = WarpMenuScreenCfg()
)
