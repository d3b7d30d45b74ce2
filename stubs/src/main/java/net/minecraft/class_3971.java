// Stand-in for Minecraft's StonecutterScreenHandler (intermediary class_3971).
package net.minecraft;

/**
 * A stonecutter: 0 input, 1 output, 2-28 main, 29-37 hotbar.
 * The stand-in computes no result; closing puts the inputs back into the player's inventory.
 */
public class class_3971 extends Workstation {
    private final class_1277 input = new class_1277(1);

    public class_3971(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.STONECUTTER, syncId, context);
        method_7621(new class_1735(input, 0, 20, 33));
        addOutputSlot(new class_1277(1), 0, 143, 33);
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override
    protected class_1263 inputs() {
        return input;
    }
}
