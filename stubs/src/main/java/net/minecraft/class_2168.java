// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Who runs a command: a player (entity set) or the console (no entity); answers go to the output. */
public class class_2168 implements class_2172 {
    private final class_2165 output;
    private final class_1297 entity;
    private final MinecraftServer server;

    public class_2168(class_2165 output, class_1297 entity, MinecraftServer server) {
        this.output = output;
        this.entity = entity;
        this.server = server;
    }

    /** getEntity: null for the console */
    public class_1297 method_9228() {
        return entity;
    }

    /** getPlayer: null when no player runs the command */
    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        output.method_43496(message);
    }

    /** sendMessage */
    public void method_45068(class_2561 message) {
        output.method_43496(message);
    }
}
