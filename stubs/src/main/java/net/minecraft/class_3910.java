// Stand-in for Minecraft's CartographyTableScreenHandler (intermediary class_3910).
package net.minecraft;

/**
 * A cartography table: 0 map, 1 material, 2 output, 3-29 main, 30-38 hotbar.
 * The stand-in computes no result; closing puts the inputs back into the player's inventory.
 */
public class class_3910 extends Workstation {
    private final class_1277 input = new class_1277(2);

    public class_3910(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.CARTOGRAPHY_TABLE, syncId, context);
        method_7621(new class_1735(input, 0, 15, 15));
        method_7621(new class_1735(input, 1, 15, 52));
        addOutputSlot(new class_1277(1), 0, 145, 39);
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override
    protected class_1263 inputs() {
        return input;
    }
}
