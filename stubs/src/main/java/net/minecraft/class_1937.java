// Stand-in for Minecraft's World (intermediary class_1937).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936, AutoCloseable {
    /** random */
    public final class_5819 field_9229 = class_5819.create();
    /** isClient: every world of the stand-in is a server world */
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final MinecraftServer server;
    private long time;

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
        this.field_9236 = false;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** getTime: ticks since the server started */
    public long method_8510() {
        return time;
    }

    /** One tick passes. */
    public void tickTime() {
        time++;
    }

    /** getRegistryManager */
    @Override
    public class_5455 method_30349() {
        return class_5455.STANDIN;
    }

    /** getServer */
    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return key.method_29177().toString();
    }
}
