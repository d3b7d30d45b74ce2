/*
 * Settings for one warp menu button: slot, item icon, display name, lore, optional model data and
 * tooltip flags, with default values for every field.
 */
package org.rensalix.shadowessentials.modules.warp

data class WarpMenuButtonCfg(
    val slot: Int = 0,
    val icon: String = "minecraft:barrier",
    val name: String = "&cClose",
    val lore: List<String> = emptyList(),
    val modelData: Int? = null,
    val glow: Boolean = false,
    val hideAdditionalTooltip: Boolean = true,
    val hideTooltip: Boolean = false,
)
