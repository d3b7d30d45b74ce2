// Stand-in for Minecraft's ForgingScreenHandler (intermediary class_4861).
package net.minecraft;

/** Two input slots (0, 1), one output slot (2), then the player's inventory (3-38). */
public abstract class class_4861 extends Workstation {
    /** input */
    protected final class_1277 field_22480 = new class_1277(2);
    /** output */
    protected final class_1277 field_22479 = new class_1277(1);

    protected class_4861(class_3917<?> type, int syncId, class_1661 playerInventory, class_3914 context) {
        super(type, syncId, context);
        field_22480.method_5489(this::method_7609);
        method_7621(new class_1735(field_22480, 0, 27, 47));
        method_7621(new class_1735(field_22480, 1, 76, 47));
        method_7621(new class_1735(field_22479, 0, 134, 47) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }

            @Override
            public void method_7667(class_1657 taker, class_1799 stack) {
                onTakeOutput(taker, stack);
                super.method_7667(taker, stack);
            }
        });
        addPlayerSlots(playerInventory, 8, 84);
    }

    /** updateResult: computes the output from the inputs. */
    public abstract void method_24928();

    /** Called after a player took the output. */
    protected abstract void onTakeOutput(class_1657 taker, class_1799 stack);

    @Override
    public void method_7609(class_1263 inventory) {
        super.method_7609(inventory);
        if (inventory == field_22480) method_24928();
    }

    @Override
    protected class_1263 inputs() {
        return field_22480;
    }
}
