/*
 * Settings for the warp menu's filler items, where one icon, name and lore are applied to every
 * listed slot.
 */
package org.rensalix.shadowessentials.modules.warp

data class WarpMenuFillerCfg(
    val name: String = " ",
    val lore: List<String> = emptyList(),
    val icon: String = "minecraft:gray_stained_glass_pane",
    val slots: List<Int> = emptyList(),
    val modelData: Int? = null,
    val glow: Boolean = false,
    val hideAdditionalTooltip: Boolean = true,
    val hideTooltip: Boolean = false,
)
