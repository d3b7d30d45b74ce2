// Stand-in for Minecraft's WorldAccess (intermediary class_1936).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538 {
    /** getServer */
    MinecraftServer method_8503();
}
