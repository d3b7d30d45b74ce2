package org.rensalix.shadowessentials.modules.invsee

import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_9334

// Sets the custom name component on the item stack
private fun class_1799.setCustomName(name: class_2561) {
    // Any custom name already on the stack is replaced.
    this.method_57379(class_9334.field_50239, name)
}
