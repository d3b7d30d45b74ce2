// Stand-in for Minecraft's InventoryChangedListener (intermediary class_1265).
package net.minecraft;

@FunctionalInterface
public interface class_1265 {
    /** onInventoryChanged */
    void method_5453(class_1263 sender);
}
