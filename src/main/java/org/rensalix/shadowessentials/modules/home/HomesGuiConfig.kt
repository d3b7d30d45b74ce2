/*
 * Immutable settings for a paged homes menu; every field has a default, and the three buttons
 * default to null, so a config can leave any of them out.
 */
package org.rensalix.shadowessentials.modules.home

import org.rensalix.shadowessentials.core.gui.GuiConfig

data class HomesGuiConfig(
    val title: String = "&8Homes",
    val size: Int = 54,
    val fillersEnabled: Boolean = true,
    val fillers: List<GuiConfig.Filler> = mutableListOf(),
    val nextPageButton: GuiConfig.Button? = null,
    val prevPageButton: GuiConfig.Button? = null,
    val closeButton: GuiConfig.Button? = null,
    // Config-defined slots for homes.
    val homeSlots: List<String> = emptyList(),
    val homeIcon: HomeIconConfig = HomeIconConfig()
)
