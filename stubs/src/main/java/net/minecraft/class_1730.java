// Stand-in for Minecraft's EnderChestInventory (intermediary class_1730).
package net.minecraft;

/** A player's ender chest: 27 slots, saved by the player file as "EnderItems". */
public class class_1730 extends class_1277 {
    public class_1730() {
        super(27);
    }
}
