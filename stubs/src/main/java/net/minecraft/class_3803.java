// Stand-in for Minecraft's GrindstoneScreenHandler (intermediary class_3803).
package net.minecraft;

/**
 * A grindstone: 0 and 1 inputs, 2 output, 3-29 main, 30-38 hotbar.
 * The stand-in computes no result; closing puts the inputs back into the player's inventory.
 */
public class class_3803 extends Workstation {
    private final class_1277 input = new class_1277(2);

    public class_3803(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.GRINDSTONE, syncId, context);
        method_7621(new class_1735(input, 0, 49, 19));
        method_7621(new class_1735(input, 1, 49, 40));
        addOutputSlot(new class_1277(1), 0, 129, 34);
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override
    protected class_1263 inputs() {
        return input;
    }
}
