package org.rensalix.shadowessentials.modules.warp

/**
 * Shared button config for the Warp editor.
 */
data class WarpEditorButtonCfg(
    val slot: Int = 0,
    val icon: String = "minecraft:barrier",
    val name: String = "&cClose",
    val lore: List<String> = emptyList(),
    val modelData: Int? = null,
    val glow: Boolean = false,
    val hideAdditionalTooltip: Boolean = true,
    val hideTooltip: Boolean = false
)
