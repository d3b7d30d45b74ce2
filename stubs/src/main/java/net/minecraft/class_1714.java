// Stand-in for Minecraft's CraftingScreenHandler (intermediary class_1714).
package net.minecraft;

/**
 * A crafting table: 0 result, 1-9 the 3x3 grid, 10-36 main, 37-45 hotbar. The stand-in has no
 * recipes, so the result stays empty; closing puts the grid back into the player's inventory.
 */
public class class_1714 extends Workstation {
    private final class_1715 grid;

    public class_1714(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.CRAFTING, syncId, context);
        this.grid = new class_1715(this, 3, 3);
        addOutputSlot(new class_1277(1), 0, 124, 35);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                method_7621(new class_1735(grid, col + row * 3, 30 + col * 18, 17 + row * 18));
            }
        }
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override
    protected class_1263 inputs() {
        return grid;
    }
}
