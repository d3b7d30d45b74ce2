// Stand-in helper, not a Minecraft class: what the workstation screen handlers share.
package net.minecraft;

/**
 * A workstation opened at a place: it stays usable while the player is within 8 blocks of it,
 * and closing puts its inputs back into the player's inventory.
 */
public abstract class Workstation extends class_1703 {
    private final class_3914 context;

    protected Workstation(class_3917<?> type, int syncId, class_3914 context) {
        super(type, syncId);
        this.context = context;
    }

    /** The inventory whose stacks go back to the player on close. */
    protected abstract class_1263 inputs();

    @Override
    public boolean method_7597(class_1657 player) {
        return context.get((world, pos) -> player.method_37908() == world && player.method_24515().method_19771(pos, 8.0), true);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        method_7607(player, inputs());
    }
}
