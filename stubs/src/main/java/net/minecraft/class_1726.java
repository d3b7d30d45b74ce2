// Stand-in for Minecraft's LoomScreenHandler (intermediary class_1726).
package net.minecraft;

/**
 * A loom: 0 banner, 1 dye, 2 pattern, 3 output, 4-30 main, 31-39 hotbar.
 * The stand-in computes no result; closing puts the inputs back into the player's inventory.
 */
public class class_1726 extends Workstation {
    private final class_1277 input = new class_1277(3);

    public class_1726(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.LOOM, syncId, context);
        method_7621(new class_1735(input, 0, 13, 26));
        method_7621(new class_1735(input, 1, 33, 26));
        method_7621(new class_1735(input, 2, 23, 45));
        addOutputSlot(new class_1277(1), 0, 143, 57);
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override
    protected class_1263 inputs() {
        return input;
    }
}
