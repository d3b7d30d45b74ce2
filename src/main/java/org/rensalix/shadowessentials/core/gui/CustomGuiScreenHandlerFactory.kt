package org.rensalix.shadowessentials.core.gui

import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3908
import net.minecraft.class_3917
import net.minecraft.class_747

/**
 * Builds the factory that openGui hands to the player: a chest-like menu of [inventorySize] slots
 * and type [screenHandlerType] showing [guiItems], whose clicks and closing go to [interaction].
 */
class CustomGuiScreenHandlerFactory(
    private val title: class_2561,
    private val guiItems: List<GuiItem>,
    private val inventorySize: Int,
    private val screenHandlerType: class_3917<*>,
    private val interaction: GuiInteraction
) {
    fun create(player: class_3222): class_3908 =
        class_747({ syncId, inv, _ ->
            CustomGuiScreenHandler(syncId, inv, inventorySize, screenHandlerType, guiItems, player, interaction)
        }, title)
}
