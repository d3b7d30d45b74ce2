// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.math.BigDecimal;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.standin.Console;

public class class_3222 extends class_1657 {
    /** networkHandler, set when the player connects */
    public class_3244 field_13987;
    /** server */
    public final MinecraftServer field_13995;
    private class_1934 gameMode = class_1934.SURVIVAL;

    /** A new player stands in the given world at 0.5, 64, 0.5. */
    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
        setPosition(world, 0.5, 64.0, 0.5, 0.0F, 0.0F);
    }

    /**
     * teleport: moves the player to the world and position, and the player's client shows the
     * new place.
     */
    public void method_14251(class_3218 targetWorld, double x, double y, double z, float yaw, float pitch) {
        setPosition(targetWorld, x, y, z, yaw, pitch);
        Console.print("[" + getNameString() + " moved] " + targetWorld + " " + num(x) + " " + num(y) + " " + num(z));
    }

    /** A coordinate as the console prints it: at most two decimals, no trailing zeros. */
    public static String num(double value) {
        return BigDecimal.valueOf(Math.round(value * 100.0) / 100.0).stripTrailingZeros().toPlainString();
    }

    /** onDeath; declared here too, because the mod's PlayerDeathMixin injects into this class. */
    @Override
    public void method_6078(class_1282 damageSource) {
        super.method_6078(damageSource);
    }

    public class_1934 getGameMode() {
        return gameMode;
    }

    /**
     * changeGameMode: false when the player already has that mode. Creative and spectator may
     * fly (a spectator always flies); survival and adventure may not.
     */
    public boolean method_7336(class_1934 mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        class_1656 abilities = method_31549();
        abilities.field_7478 = mode == class_1934.CREATIVE || mode == class_1934.SPECTATOR;
        abilities.field_7479 = mode == class_1934.SPECTATOR || (abilities.field_7478 && abilities.field_7479);
        method_7355();
        return true;
    }

    /** isCreative */
    @Override
    public boolean method_7337() {
        return gameMode == class_1934.CREATIVE;
    }

    /** isSpectator */
    @Override
    public boolean method_7325() {
        return gameMode == class_1934.SPECTATOR;
    }

    /** sendMessage: a chat line to this player. */
    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /** sendMessageToClient(text, overlay) */
    public void method_43502(class_2561 message, boolean overlay) {
        method_7353(message, overlay);
    }

    /**
     * What a respawned player takes over from the old one: inventory, ender chest, game mode
     * (with its flight), position aside.
     */
    public void copyFrom(class_3222 old) {
        class_1661 from = old.method_31548(), to = method_31548();
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i));
        class_1730 fromEc = old.method_7274(), toEc = method_7274();
        for (int i = 0; i < fromEc.method_5439(); i++) toEc.method_5447(i, fromEc.method_5438(i));
        method_7336(old.gameMode);
    }
}
