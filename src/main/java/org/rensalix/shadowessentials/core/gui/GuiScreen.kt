/*
 * Opens a custom container screen for a player and later replaces its items in place, acting only
 * while the player's current handler is a CustomGuiScreenHandler.
 */
package org.rensalix.shadowessentials.core.gui

import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3917

fun openGui(
    player: class_3222,
    title: class_2561,
    guiItems: List<GuiItem>,
    inventorySize: Int,
    screenHandlerType: class_3917<*> = GuiTypes.fromSize(inventorySize),
    interaction: GuiInteraction
) {
    // Only 9, 18, 27, 36, 45 or 54 pass; with the default type, GuiTypes.fromSize already throws
    // for other sizes before this check runs.
    require(inventorySize in 9..<55 && inventorySize % 9 == 0) { "Inventory size must be between 9 and 54 and a multiple of 9." }
    val factory = CustomGuiScreenHandlerFactory(title, guiItems, inventorySize, screenHandlerType, interaction)
    player.method_17355(factory.create(player))
}

/**
 * Updates the content of an open GUI.
 * Returns true if the replacement happened, false otherwise.
 */
fun updateOpenGui(
    player: class_3222,
    newItems: List<GuiItem>,
    expectedSize: Int? = null
): Boolean {
    val handler = player.field_7512
    if (handler is CustomGuiScreenHandler) {
        // A size mismatch returns false and leaves the items untouched.
        if (expectedSize != null && expectedSize != handler.getSize()) return false
        handler.updateGuiContents(newItems)
        return true
    }
    return false
}
