package org.rensalix.shadowessentials.core.gui

import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1713
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_3222
import net.minecraft.class_3917

/**
 * A generic 9xN container whose own slots are locked: a click on one of them moves nothing and goes
 * to [interaction] (button 1 is a right click); closing the screen calls its onGuiClose. The viewer's
 * inventory sits below, as in a chest.
 */
class CustomGuiScreenHandler(
    syncId: Int,
    playerInventory: class_1661,
    private val size: Int,
    type: class_3917<*>,
    guiItems: List<GuiItem>,
    private val viewer: class_3222,
    private val interaction: GuiInteraction
) : class_1703(type, syncId) {
    private val inventory = class_1277(size)

    init {
        for (i in 0 until size) method_7621(GuiLockedSlot(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18))
        val invY = 18 + size / 9 * 18 + 14
        for (row in 0..2) for (col in 0..8) {
            method_7621(class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, invY + row * 18))
        }
        for (col in 0..8) method_7621(class_1735(playerInventory, col, 8 + col * 18, invY + 58))
        updateGuiContents(guiItems)
    }

    fun getSize(): Int = size

    fun updateGuiContents(items: List<GuiItem>) {
        inventory.method_5448()
        for (item in items) {
            if (item.slot in 0 until size) inventory.method_5447(item.slot, item.itemStack)
        }
        method_7623()
    }

    override fun method_7593(slotIndex: Int, button: Int, action: class_1713, player: class_1657) {
        if (slotIndex in 0 until size) {
            interaction.onItemClick(slotIndex, viewer, button == 1)
            return
        }
        super.method_7593(slotIndex, button, action, player)
    }

    override fun method_7601(player: class_1657, index: Int): class_1799 = class_1799.field_8037

    override fun method_7597(player: class_1657): Boolean = true

    override fun method_7595(player: class_1657) {
        super.method_7595(player)
        interaction.onGuiClose(viewer)
    }
}
