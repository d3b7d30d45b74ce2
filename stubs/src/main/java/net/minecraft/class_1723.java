// Stand-in for Minecraft's PlayerScreenHandler (intermediary class_1723).
package net.minecraft;

/**
 * The player's own inventory screen: 0 crafting result, 1-4 the 2x2 crafting grid, 5-8 armour
 * (head..feet), 9-35 main, 36-44 hotbar, 45 offhand. The stand-in has no recipes, so the result
 * stays empty.
 */
public class class_1723 extends class_1703 {
    private final class_1715 craftingInput;

    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        this.craftingInput = new class_1715(this, 2, 2);
        addOutputSlot(new class_1277(1), 0, 154, 28);
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                method_7621(new class_1735(craftingInput, col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++) method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(inventory, 8, 84);
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    /** getCraftingInput */
    public class_8566 method_29281() {
        return craftingInput;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    /** Closing the inventory screen puts the crafting grid back into the inventory. */
    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        method_7607(player, craftingInput);
    }
}
