// Stand-in for Minecraft's MinecraftServer (keeps its name in intermediary).
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_3738;
import net.minecraft.class_4093;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;
import net.minecraft.server.standin.Console;

/**
 * One server thread ticks 20 times a second: each world's time advances, then the end-of-tick
 * listeners run. Between ticks the thread runs the queued tasks (execute), which is also how
 * the console's lines reach it.
 */
public class MinecraftServer extends class_4093<class_3738> implements class_2165 {
    private static final long TICK_NANOS = 50_000_000L;

    private final Path runDirectory;
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_3312 userCache;
    private class_2170 commandManager;
    private volatile boolean running;
    private Thread thread;

    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory.toAbsolutePath();
        for (String id : new String[] {"minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"}) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id));
            worlds.add(new class_3218(this, key));
        }
        this.userCache = new class_3312(this.runDirectory.resolve("usercache.json"));
    }

    /** Creates the command manager (the mods register their commands) and starts the server thread. */
    public void start() {
        try {
            Files.createDirectories(method_27050(class_5218.field_24182));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        commandManager = new class_2170();
        running = true;
        thread = new Thread(this::runLoop, "Server thread");
        thread.start();
    }

    private void runLoop() {
        long nextTick = System.nanoTime() + TICK_NANOS;
        while (running) {
            try {
                long wait = nextTick - System.nanoTime();
                class_3738 task = wait > 0 ? tasks.poll(wait, TimeUnit.NANOSECONDS) : null;
                if (task != null) {
                    runTask(task);
                } else if (System.nanoTime() >= nextTick) {
                    nextTick += TICK_NANOS;
                    tick();
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void tick() {
        for (class_3218 world : worlds) world.tickTime();
        class_3738 task;
        while ((task = tasks.poll()) != null) runTask(task);
        try {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void runTask(class_3738 task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Lets the server thread end after its current task. */
    public void stop() throws InterruptedException {
        running = false;
        thread.join();
    }

    @Override
    protected class_3738 createTask(Runnable runnable) {
        return new class_3738(runnable);
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    /** The console's command source: no entity, answers printed as [console]. */
    public class_2168 getCommandSource() {
        return new class_2168(this, null, this);
    }

    /** sendMessage: a line shown at the console. */
    @Override
    public void method_43496(class_2561 message) {
        Console.print("[console] " + message.getString());
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return worlds.get(0);
    }

    /** getWorld: null for an unknown world */
    public class_3218 method_3847(class_5321<class_1937> key) {
        for (class_3218 world : worlds) if (world.method_27983().equals(key)) return world;
        return null;
    }

    /** getSavePath: world/<folder> under the working folder */
    public Path method_27050(class_5218 savePath) {
        return runDirectory.resolve("world").resolve(savePath.getRelativePath());
    }

    /** getRegistryManager */
    public class_5455.class_6890 method_30611() {
        return class_5455.STANDIN;
    }

    /** getUserCache */
    public class_3312 method_3793() {
        return userCache;
    }

    /** getPlayerNames: the online players' names */
    public String[] method_3858() {
        return playerManager.getPlayerNames();
    }
}
