/*
 * Holds the default layout of the warp editor inventory screen as a data class: a title, a slot
 * count, border fillers, an info block, nine nullable buttons each placed by slot index, and a
 * lore line limit.
 */
package org.rensalix.shadowessentials.modules.warp

/**
 * With the default size of 36 the screen has four rows of nine. The default filler slots trace the
 * outer ring: slots 0 to 8 on top, 27 to 35 at the bottom, and 9, 17, 18 and 26 on the sides. The
 * buttons at slots 10 to 16 fill the interior of the second row, and slot 22 sits at the centre of
 * the third row.
 */
data class WarpEditorScreenCfg(
    val title: String = "&6Warp &8» &e%id%",
    val size: Int = 36,
    val fillersEnabled: Boolean = true,
    val fillers: List<WarpEditorFillerCfg> = mutableListOf(
        WarpEditorFillerCfg(
            icon = "minecraft:light_blue_stained_glass_pane",
            // border slots of the 4-row inventory
            slots = listOf(0,1,2,3,4,5,6,7,8, 9,17, 18,26, 27,28,29,30,31,32,33,34,35)
        )
    ),
    val info: WarpEditorInfoCfg = WarpEditorInfoCfg(),
    val teleportButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(22, "minecraft:ender_pearl", "&aTeleport"),
    val renameButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(10, "minecraft:name_tag", "&eRename display"),
    val setPermissionButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(14, "minecraft:paper", "&eSet permission"),
    val clearPermissionButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(15, "minecraft:barrier", "&cClear permission"),
    val editLoreButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(11, "minecraft:book", "&eEdit lore"),
    val changeIconButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(12, "minecraft:item_frame", "&eChange icon", lore = listOf("&7Uses the item in your main hand.")),
    val relocateButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(13, "minecraft:end_crystal", "&eRelocate", lore = listOf("&7Set to your current position.")),
    val deleteButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(16, "minecraft:lava_bucket", "&4Delete warp"),
    val backButton: WarpEditorButtonCfg? = WarpEditorButtonCfg(31, "minecraft:arrow", "&cBack"),
    val loreMaxLines: Int = 6
)
