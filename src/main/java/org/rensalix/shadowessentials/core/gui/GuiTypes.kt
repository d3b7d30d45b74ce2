package org.rensalix.shadowessentials.core.gui

import net.minecraft.class_3917

/**
 * Central helper to resolve a valid screen handler type for a given inventory size.
 * Throws for sizes that have no generic container type.
 */
object GuiTypes {
    /**
     * Exactly the six sizes openGui's require admits. A size that passed there never reaches the
     * else branch.
     */
    fun fromSize(size: Int): class_3917<*> = when (size) {
        9 -> class_3917.field_18664   // Generic 9x1
        18 -> class_3917.field_18665  // Generic 9x2
        27 -> class_3917.field_17326  // Generic 9x3
        36 -> class_3917.field_18666  // Generic 9x4
        45 -> class_3917.field_18667  // Generic 9x5
        54 -> class_3917.field_17327  // Generic 9x6
        else -> throw IllegalArgumentException("Invalid GUI size: $size (must be 9..54 and multiple of 9)")
    }
}
