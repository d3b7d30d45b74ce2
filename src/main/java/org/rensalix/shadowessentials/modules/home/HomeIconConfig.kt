/*
 * Default look of each home icon; HomeGUI fills the %home%, %world%, %x%, %y%, %z% and %date%
 * placeholders in name and lore.
 */
package org.rensalix.shadowessentials.modules.home

data class HomeIconConfig(
    val icon: String = "minecraft:red_bed",
    val name: String = "&e%home%",
    val lore: List<String> = listOf(
        "&7World: &e%world%",
        "&7Position: &e%x%&7, &e%y%&7, &e%z%",
        "&7Created: &e%date%"
    ),
    val modelData: Int? = null,
    val glow: Boolean = false
)
