// Stand-in for Minecraft's Slot (intermediary class_1735).
package net.minecraft;

/** One slot of a screen handler: a view on one index of an inventory. */
public class class_1735 {
    /** inventory */
    public final class_1263 field_7871;
    /** index in the inventory */
    public final int field_7875;
    /** id: the slot's number in its screen handler, set by addSlot */
    public int field_7874;
    /** x */
    public final int field_7873;
    /** y */
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.field_7875 = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getStack */
    public class_1799 method_7677() {
        return field_7871.method_5438(field_7875);
    }

    /** hasStack */
    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    /** setStack */
    public void method_7673(class_1799 stack) {
        field_7871.method_5447(field_7875, stack);
        method_7668();
    }

    /** markDirty */
    public void method_7668() {
        field_7871.method_5431();
    }

    /** takeStack */
    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(field_7875, amount);
    }

    /** onTakeItem: called after a player took the stack out of this slot */
    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    /** canInsert */
    public boolean method_7680(class_1799 stack) {
        return true;
    }

    /** canTakeItems */
    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** getMaxItemCount(stack) */
    public int method_7676(class_1799 stack) {
        return Math.min(field_7871.method_5444(), stack.method_7914());
    }
}
