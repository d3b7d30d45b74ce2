/*
 * Callbacks for reacting to a clicked slot, with its click side, and to closing.
 */
package org.rensalix.shadowessentials.core.gui

import net.minecraft.class_3222

interface GuiInteraction {
    fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean)
    fun onGuiClose(player: class_3222)
}
