/*
 * Holds display settings for a filler item, and gives defaults for any setting left out.
 */
package org.rensalix.shadowessentials.modules.warp

/**
 * By default it is a gray glass pane named with a single space, with no slots.
 */
data class WarpEditorFillerCfg(
    val name: String = " ",
    val lore: List<String> = emptyList(),
    val icon: String = "minecraft:gray_stained_glass_pane",
    val slots: List<Int> = emptyList(),
    val modelData: Int? = null,
    val glow: Boolean = false,
    val hideAdditionalTooltip: Boolean = true,
    val hideTooltip: Boolean = false
)
