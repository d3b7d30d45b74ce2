/*
 * Holds the warp menu's layout, item text and button settings as one immutable data class in which
 * every field has a default value.
 */
package org.rensalix.shadowessentials.modules.warp

/**
 * The defaults assume a 54-slot grid of six rows of nine. The 28 warp slots are columns two to
 * eight of rows two to five, fillers sit on the border, and the buttons use bottom-row slots 45,
 * 49 and 53. Name and lore strings carry %...% placeholders, and each button is nullable.
 */
data class WarpMenuScreenCfg(
    val title: String = "&6Warps",
    val size: Int = 54,
    val warpSlots: List<Int> = listOf(
        10, 11, 12, 13, 14, 15, 16,
        19, 20, 21, 22, 23, 24, 25,
        28, 29, 30, 31, 32, 33, 34,
        37, 38, 39, 40, 41, 42, 43
    ),
    val warpItemIcon: String = "minecraft:ender_pearl",
    val warpItemName: String = "&e%display%",
    val warpItemLore: List<String> = listOf(
        "&7World: &f%world%",
        "&7Pos: &f%x%&7, &f%y%&7, &f%z%",
        "&7Permission: &f%permission%",
        "",
        "&7Description:",
        "&f%description%"
    ),

    val fillersEnabled: Boolean = true,
    val fillers: List<WarpMenuFillerCfg> = mutableListOf(
        WarpMenuFillerCfg(
            icon = "minecraft:light_blue_stained_glass_pane",
            slots = listOf(
                0, 1, 2, 3, 4, 5, 6, 7, 8,
                9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 56,
                47, 48, 49, 50, 51, 52, 53
            ),
            hideTooltip = true
        )
    ),

    val closeButton: WarpMenuButtonCfg? = WarpMenuButtonCfg(
        slot = 49, icon = "minecraft:barrier", name = "&cClose"
    ),
    val nextPageButton: WarpMenuButtonCfg? = WarpMenuButtonCfg(
        slot = 53, icon = "minecraft:arrow", name = "&aNext"
    ),
    val prevPageButton: WarpMenuButtonCfg? = WarpMenuButtonCfg(
        slot = 45, icon = "minecraft:arrow", name = "&aPrevious"
    )
)
