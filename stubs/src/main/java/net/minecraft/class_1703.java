// Stand-in for Minecraft's ScreenHandler (intermediary class_1703).
package net.minecraft;

/**
 * The server side of an open screen: its slots and the stack on the player's cursor. A click
 * (PICKUP) moves stacks between a slot and the cursor; stacks leave a slot only through
 * takeStack (the inventory's removeStack) and enter it only through setStack.
 */
public abstract class class_1703 {
    /** slots */
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    /** syncId */
    public final int field_7763;
    private final class_3917<?> type;
    private class_1799 cursorStack = class_1799.field_8037;
    private int revision;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /** getType; null for the player's own inventory handler */
    public class_3917<?> method_17358() {
        return type;
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    /** getCursorStack */
    public class_1799 method_34255() {
        return cursorStack;
    }

    /** setCursorStack */
    public void method_34254(class_1799 stack) {
        cursorStack = stack;
    }

    /** nextRevision */
    public int method_37422() {
        revision = (revision + 1) & 32767;
        return revision;
    }

    /** sendContentUpdates: the stand-in has no client to send slot contents to. */
    public void method_7623() {
    }

    /** onContentChanged */
    public void method_7609(class_1263 inventory) {
        method_7623();
    }

    /** canUse */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove (shift-click): moves nothing in the stand-in. */
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    /** onClosed: the cursor stack goes back into the player's inventory. */
    public void method_7595(class_1657 player) {
        if (!cursorStack.method_7960()) {
            player.method_31548().method_7394(cursorStack);
            cursorStack = class_1799.field_8037;
        }
    }

    /** dropInventory: every stack of the inventory goes into the player's inventory. */
    protected void method_7607(class_1657 player, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5441(i);
            if (!stack.method_7960()) player.method_31548().method_7394(stack);
        }
    }

    /**
     * onSlotClick. Only PICKUP does something. Button 0: takes the whole stack, places the whole
     * cursor, adds the cursor onto an equal stack or swaps different stacks. Button 1: takes
     * half (rounded up), or places one item.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (actionType != class_1713.field_7790 || (button != 0 && button != 1)) return;
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 inSlot = slot.method_7677();
        class_1799 cursor = cursorStack;
        if (cursor.method_7960()) {
            if (inSlot.method_7960() || !slot.method_7674(player)) return;
            int count = inSlot.method_7947();
            class_1799 taken = slot.method_7671(button == 0 ? count : (count + 1) / 2);
            if (!taken.method_7960()) {
                cursorStack = taken;
                slot.method_7667(player, taken);
            }
        } else if (inSlot.method_7960()) {
            if (!slot.method_7680(cursor)) return;
            int n = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(cursor));
            if (n > 0) slot.method_7673(cursor.method_7971(n));
        } else if (class_1799.method_31577(inSlot, cursor)) {
            if (slot.method_7680(cursor)) {
                int n = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(cursor) - inSlot.method_7947());
                if (n > 0) {
                    class_1799 merged = inSlot.method_7972();
                    merged.method_7939(inSlot.method_7947() + n);
                    cursor.method_7939(cursor.method_7947() - n);
                    slot.method_7673(merged);
                }
            } else if (slot.method_7674(player) && cursor.method_7947() + inSlot.method_7947() <= cursor.method_7914()) {
                // a slot that only gives (an output): its stack joins the cursor
                class_1799 taken = slot.method_7671(inSlot.method_7947());
                if (!taken.method_7960()) {
                    cursor.method_7939(cursor.method_7947() + taken.method_7947());
                    slot.method_7667(player, taken);
                }
            }
        } else if (slot.method_7680(cursor) && slot.method_7674(player) && cursor.method_7947() <= slot.method_7676(cursor)) {
            class_1799 taken = slot.method_7671(inSlot.method_7947());
            if (!taken.method_7960()) {
                slot.method_7673(cursor);
                cursorStack = taken;
                slot.method_7667(player, taken);
            }
        }
        if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
        method_7623();
    }

    /** Adds the player's main inventory (3 rows) at x, y and the hotbar 58 pixels lower. */
    protected void addPlayerSlots(class_1661 playerInventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(playerInventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, x + col * 18, y + 58));
        }
    }

    /** Adds a slot that gives its stack out but takes nothing in (a workstation's result). */
    protected class_1735 addOutputSlot(class_1263 inventory, int index, int x, int y) {
        return method_7621(new class_1735(inventory, index, x, y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }
        });
    }
}
