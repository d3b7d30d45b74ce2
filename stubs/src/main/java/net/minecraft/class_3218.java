// Stand-in for Minecraft's ServerWorld (intermediary class_3218).
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.standin.Console;

public class class_3218 extends class_1937 {
    private final class_3215 chunkManager = new class_3215();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    /** getChunkManager */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** spawnParticles for one viewer: shown to that player when the player is in this world. */
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y,
                                                      double z, int count, double deltaX, double deltaY, double deltaZ,
                                                      double speed) {
        if (viewer.method_37908() != this) return false;
        Console.print("[" + viewer.getNameString() + " particles] " + particle + " x" + count);
        return true;
    }
}
