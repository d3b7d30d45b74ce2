/*
 * Describes one item in the warp editor: its slot, icon, name and lore text with %…% placeholders,
 * optional model data, and glow and tooltip flags.
 */
package org.rensalix.shadowessentials.modules.warp

data class WarpEditorInfoCfg(
    val slot: Int = 4,

    val icon: String = "minecraft:ender_pearl",

    val name: String = "&e%id%",

    val lore: List<String> = listOf(
        "&7World: &f%world%",
        "&7Position: &f%x%, %y%, %z%",
        "&7Permission: &f%permission%"
    ),

    val modelData: Int? = null,

    val glow: Boolean = false,
    val hideAdditionalTooltip: Boolean = true,
    val hideTooltip: Boolean = false
)
