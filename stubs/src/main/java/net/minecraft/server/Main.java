// Stand-in for Minecraft's dedicated server main class: starts the server, then runs its console.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.minecraft.server.standin.Console;

public class Main {
    /** Called by the launcher after the mods' onInitialize; returns when the console stops. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(""));
        server.start();
        new Console(server).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }
}
