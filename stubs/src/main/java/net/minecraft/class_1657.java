// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.server.standin.Console;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory;
    private final class_1730 enderChest = new class_1730();
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    /** playerScreenHandler */
    public final class_1723 field_7498;
    /** currentScreenHandler */
    public class_1703 field_7512;
    private String screenTitle = "";
    private int syncId;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getId());
        this.profile = profile;
        this.inventory = new class_1661(this);
        this.field_7498 = new class_1723(inventory, true, this);
        this.field_7512 = field_7498;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public String getNameString() {
        return profile.getName();
    }

    /** getName */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** getMainHandStack */
    @Override
    public class_1799 method_6047() {
        return inventory.method_7391();
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    /** getHungerManager */
    public class_1702 method_7344() {
        return hungerManager;
    }

    /** getEnderChestInventory */
    public class_1730 method_7274() {
        return enderChest;
    }

    /** isCreative */
    public abstract boolean method_7337();

    /** sendMessage(text, overlay): the overlay is the action bar. */
    public void method_7353(class_2561 message, boolean overlay) {
        Console.print("[" + profile.getName() + (overlay ? " actionbar] " : "] ") + message.getString());
    }

    /** sendAbilitiesUpdate: the stand-in has no client to tell; the abilities are already set. */
    public void method_7355() {
    }

    /** The title of the open screen, "" for the player's own inventory. */
    public String getScreenTitle() {
        return field_7512 == field_7498 ? "" : screenTitle;
    }

    /**
     * openHandledScreen: closes the open screen, then creates the factory's handler with the next
     * sync id (1..100) and makes it the current screen.
     */
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        syncId = syncId % 100 + 1;
        class_1703 handler = factory.createMenu(syncId, inventory, this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        screenTitle = factory.method_5476().getString();
        class_3917<?> type = handler.method_17358();
        Console.print("[" + profile.getName() + " screen] opened \"" + screenTitle + "\" ("
                + (type == null ? "none" : type.toString()) + ", " + handler.field_7761.size() + " slots)");
        return OptionalInt.of(syncId);
    }

    /**
     * closeHandledScreen: back to the player's own inventory, then the closed handler's onClosed
     * (so a screen opened from onClosed stays open).
     */
    public void method_7346() {
        class_1703 closed = field_7512;
        if (closed == field_7498) return;
        field_7512 = field_7498;
        Console.print("[" + profile.getName() + " screen] closed \"" + screenTitle + "\"");
        closed.method_7595(this);
    }
}
