/*
 * Plain data classes describing a configured screen: a paged screen holds its title, slot count,
 * filler definitions and optional next, previous and close buttons, and each button sits at one
 * slot.
 */
package org.rensalix.shadowessentials.core.gui

object GuiConfig {
    data class Button(
        val slot: Int,
        val icon: String,
        val name: String,
        val lore: List<String> = emptyList(),
        val modelData: Int? = null,
        val glow: Boolean = false,
        val hideAdditionalTooltip: Boolean = true,
        val hideTooltip: Boolean = false
    )

    /**
     * One filler definition can cover several slots, listed as strings, and every field has a
     * default.
     */
    data class Filler(
        val name: String = " ",
        val lore: List<String> = emptyList(),
        val icon: String = "minecraft:gray_stained_glass_pane",
        val slots: List<String> = emptyList(),
        val modelData: Int? = null,
        val glow: Boolean = false,
        val hideAdditionalTooltip: Boolean = true,
        val hideTooltip: Boolean = false
    )

    /**
     * Size defaults to 54, six rows of nine.
     */
    data class PagedScreen(
        val title: String,
        val size: Int = 54,
        val fillersEnabled: Boolean = true,
        val fillers: List<Filler> = mutableListOf(),
        val nextPageButton: Button? = null,
        val prevPageButton: Button? = null,
        val closeButton: Button? = null
    )
}
