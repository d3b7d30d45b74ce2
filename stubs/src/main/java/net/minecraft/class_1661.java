// Stand-in for Minecraft's PlayerInventory (intermediary class_1661).
package net.minecraft;

/** Inventory slots 0-35 main (0-8 hotbar), 36-39 armour (feet..head), 40 offhand. */
public class class_1661 implements class_1263 {
    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    /** armor, index 0 feet .. 3 head */
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    /** offHand */
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    /** selectedSlot, the hotbar slot in the main hand */
    public int field_7545;
    /** player */
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    private class_2371<class_1799> listOf(int slot) {
        if (slot < 36) return field_7547;
        return slot < 40 ? field_7548 : field_7544;
    }

    private static int indexOf(int slot) {
        if (slot < 36) return slot;
        return slot < 40 ? slot - 36 : slot - 40;
    }

    private static boolean valid(int slot) {
        return slot >= 0 && slot < 41;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public boolean method_5442() {
        for (int i = 0; i < 41; i++) if (!method_5438(i).method_7960()) return false;
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return valid(slot) ? listOf(slot).get(indexOf(slot)) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = stack.method_7971(amount);
        if (stack.method_7960()) listOf(slot).set(indexOf(slot), class_1799.field_8037);
        method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960()) return class_1799.field_8037;
        listOf(slot).set(indexOf(slot), class_1799.field_8037);
        method_5431();
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (!valid(slot)) return;
        listOf(slot).set(indexOf(slot), stack);
        method_5431();
    }

    /** Nothing in the stand-in watches the player inventory for changes. */
    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Always true in this stub, whereas Minecraft's player inventory returns false once its
        // owning player has been removed.
        return true;
    }

    @Override
    public void method_5448() {
        field_7547.clear();
        field_7548.clear();
        field_7544.clear();
        method_5431();
    }

    /** getMainHandStack */
    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    /**
     * insertStack: moves the stack into the main inventory, first onto equal stacks, then into
     * empty slots. The given stack shrinks by what went in; true when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Merging looks only at the main list in slot order; Minecraft first tries the selected
        // hotbar slot and the offhand before the rest of the main inventory.
        for (class_1799 held : field_7547) {
            if (held.method_7960() || !class_1799.method_31577(held, stack)) continue;
            int room = Math.min(held.method_7914(), method_5444()) - held.method_7947();
            int n = Math.min(room, stack.method_7947());
            if (n > 0) {
                held.method_7939(held.method_7947() + n);
                stack.method_7939(stack.method_7947() - n);
            }
            if (stack.method_7960()) break;
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7971(Math.min(stack.method_7914(), method_5444())));
            }
        }
        method_5431();
        return stack.method_7960();
    }
}
