// Stand-in for the dedicated server's console: the lines of standin.md read from standard input.
package net.minecraft.server.standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1656;
import net.minecraft.class_1703;
import net.minecraft.class_1706;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8792;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import standin.Grants;

/**
 * Each line runs on the server thread, and the next line is read only when it is done, so the
 * printed lines keep their order. Every line a person would be shown is printed with whom it
 * went to; problems with a console line itself are printed as [error].
 */
public final class Console {
    private final MinecraftServer server;

    public Console(MinecraftServer server) {
        this.server = server;
    }

    public static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    private static void error(String message) {
        print("[error] " + message);
    }

    /** Reads lines until "stop" or the end of input, then everyone leaves and the server stops. */
    public void run(BufferedReader in) throws IOException, InterruptedException {
        String line;
        while ((line = in.readLine()) != null) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
            if (trimmed.equals("stop")) break;
            if (trimmed.startsWith("wait ")) {
                try {
                    Thread.sleep((long) (Double.parseDouble(trimmed.substring(5).trim()) * 1000));
                } catch (NumberFormatException e) {
                    error("wait needs a number of seconds: " + line);
                }
                continue;
            }
            String raw = line;
            onServerThread(() -> handle(trimmed, raw));
        }
        onServerThread(() -> {
            for (class_3222 player : new ArrayList<>(server.method_3760().method_14571())) leave(player);
        });
        server.stop();
    }

    private void onServerThread(Runnable action) {
        try {
            CompletableFuture.runAsync(action, server).join();
        } catch (CompletionException e) {
            error(String.valueOf(e.getCause()));
            e.getCause().printStackTrace();
        }
    }

    private void handle(String line, String raw) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join" -> {
                if (w.length == 2) join(w[1]);
                else error("usage: join NAME");
            }
            case "leave" -> {
                class_3222 p = player(w, 2, "leave NAME");
                if (p != null) leave(p);
            }
            case "grant" -> {
                if (w.length == 3) Grants.grant(w[1], w[2]);
                else error("usage: grant NAME NODE");
            }
            case "give" -> give(w);
            case "goto" -> goTo(w);
            case "kill" -> {
                class_3222 p = player(w, 2, "kill NAME");
                if (p != null) p.method_6078(new class_1282("generic"));
            }
            case "respawn" -> {
                class_3222 p = player(w, 2, "respawn NAME");
                if (p != null) {
                    boolean alive = p.getHealth() > 0;
                    server.method_3760().method_14556(p, alive,
                            alive ? class_1297.class_5529.CHANGED_DIMENSION : class_1297.class_5529.KILLED);
                }
            }
            case "click" -> click(w);
            case "type" -> {
                class_3222 p = player(w, 2, "type NAME TEXT");
                if (p == null) return;
                if (p.field_7512 instanceof class_1706 anvil) anvil.method_7625(rest(raw, 2));
                else error(p.getNameString() + " has no anvil open");
            }
            case "close" -> {
                class_3222 p = player(w, 2, "close NAME");
                if (p == null) return;
                if (p.field_7512 != p.field_7498) p.method_7346();
                else error(p.getNameString() + " has no screen open");
            }
            case "show" -> {
                class_3222 p = player(w, 2, "show NAME");
                if (p != null) show(p);
            }
            case "complete" -> {
                class_3222 p = player(w, 3, "complete NAME COMMAND");
                if (p != null) complete(p, rest(raw, 2));
            }
            default -> {
                // Unlike this stub, the vanilla dedicated server console runs any line as a
                // command, with or without a leading slash. Here only a line starting with "/"
                // runs as the server's command, a player name followed by a slash command runs as
                // that player, and every other line is reported as an error.
                if (line.startsWith("/")) {
                    server.getCommandManager().execute(server.getCommandSource(), line);
                } else if (w.length >= 2 && w[1].startsWith("/")) {
                    class_3222 p = player(w[0]);
                    if (p != null) server.getCommandManager().execute(p.method_5671(), rest(raw, 1).stripLeading());
                } else {
                    error("unknown console line: " + line);
                }
            }
        }
    }

    /** The online player named in w[1], after checking the line has at least minWords words. */
    private class_3222 player(String[] w, int minWords, String usage) {
        if (w.length < minWords) {
            error("usage: " + usage);
            return null;
        }
        return player(w[1]);
    }

    private class_3222 player(String name) {
        class_3222 p = server.method_3760().method_14566(name);
        if (p == null) error("no player named " + name + " is online");
        return p;
    }

    /** What follows the first n words of the line (and the one space after them). */
    private static String rest(String line, int words) {
        int i = 0, len = line.length();
        while (i < len && line.charAt(i) == ' ') i++;
        for (int n = 0; n < words; n++) {
            while (i < len && line.charAt(i) != ' ') i++;
            if (i < len) i++;
        }
        return line.substring(i);
    }

    /** A player connects: onPlayerConnect, then the JOIN event. */
    private void join(String name) {
        class_3324 manager = server.method_3760();
        if (!name.matches("\\w{1,16}")) {
            error("not a player name: " + name);
            return;
        }
        if (manager.method_14566(name) != null) {
            error(name + " is already online");
            return;
        }
        // Every joining player gets the offline-mode UUID, as vanilla derives it when online mode
        // is off. An online-mode server would take the UUID from Mojang's authentication service
        // instead.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        class_3222 player = new class_3222(server, server.method_30002(), profile);
        manager.method_14570(new class_2535(), player, new class_8792(profile));
        // Only JOIN is invoked here. On a real Fabric server, ServerPlayConnectionEvents.INIT
        // fires before JOIN, but this stub never fires INIT.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {
        }, server);
    }

    /** A player disconnects: the DISCONNECT event, then the player file is saved. */
    private void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().remove(player);
    }

    private void give(String[] w) {
        class_3222 p = player(w, 3, "give NAME ITEM [COUNT]");
        if (p == null) return;
        class_2960 id = class_2960.method_12829(w[2]);
        if (id == null || !class_7923.field_41178.method_10235().contains(id)) {
            error("unknown item " + w[2]);
            return;
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id));
        if (w.length > 3) stack.method_7939(Integer.parseInt(w[3]));
        p.method_31548().method_5447(p.method_31548().field_7545, stack);
    }

    /** The player walks or travels there: no teleport. */
    private void goTo(String[] w) {
        class_3222 p = player(w, 6, "goto NAME WORLD X Y Z");
        if (p == null) return;
        class_2960 id = class_2960.method_12829(w[2]);
        class_3218 world = id == null ? null : server.method_3847(class_5321.<class_1937>method_29179(class_7924.field_41223, id));
        if (world == null) {
            error("unknown world " + w[2]);
            return;
        }
        p.setPosition(world, Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]),
                p.method_36454(), p.method_36455());
    }

    private void click(String[] w) {
        class_3222 p = player(w, 3, "click NAME SLOT [right]");
        if (p == null) return;
        int slot = Integer.parseInt(w[2]);
        boolean right = w.length > 3 && w[3].equals("right");
        class_1703 handler = p.field_7512;
        if (slot < 0 || slot >= handler.field_7761.size()) {
            error("no slot " + slot + " in " + p.getNameString() + "'s screen");
            return;
        }
        handler.method_7593(slot, right ? 1 : 0, class_1713.field_7790, p);
    }

    private void complete(class_3222 p, String partial) {
        if (partial.startsWith("/")) partial = partial.substring(1);
        CommandDispatcher<class_2168> dispatcher = server.getCommandManager().getDispatcher();
        Suggestions suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(partial, p.method_5671())).join();
        List<String> texts = new ArrayList<>();
        for (Suggestion s : suggestions.getList()) texts.add(s.getText());
        print("[" + p.getNameString() + " complete] " + (texts.isEmpty() ? "(none)" : String.join(" ", texts)));
    }

    private void show(class_3222 p) {
        String who = "[" + p.getNameString() + " show] ";
        class_1656 abilities = p.method_31549();
        print(who + "world " + p.method_37908() + ", position " + num(p.method_23317()) + " " + num(p.method_23318())
                + " " + num(p.method_23321()) + ", yaw " + num(p.method_36454()) + " pitch " + num(p.method_36455()));
        print(who + "game mode " + p.getGameMode().name().toLowerCase() + ", flying " + abilities.field_7479
                + " (may fly " + abilities.field_7478 + "), health " + num(p.getHealth()) + "/" + num(p.method_6063())
                + ", food " + p.method_7344().getFoodLevel() + " (saturation " + num(p.method_7344().getSaturationLevel()) + ")");
        print(who + "walk speed " + num(abilities.getWalkSpeed()) + ", fly speed " + num(abilities.getFlySpeed())
                + ", movement speed " + num(p.method_5996(class_5134.field_23719).getBaseValue()));
        print(who + "main hand " + stackText(p.method_6047()));
        class_1703 handler = p.field_7512;
        if (handler == p.field_7498) {
            print(who + "screen none");
            return;
        }
        print(who + "screen \"" + p.getScreenTitle() + "\" (" + handler.method_17358() + ", "
                + handler.field_7761.size() + " slots), cursor " + stackText(handler.method_34255()));
        for (int i = 0; i < handler.field_7761.size(); i++) {
            class_1735 slot = handler.field_7761.get(i);
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;
            StringBuilder sb = new StringBuilder(who + "slot " + i + ": " + stack.method_7909() + " x" + stack.method_7947());
            sb.append(", name \"").append(stack.method_7964().getString()).append('"');
            class_9290 lore = stack.method_57824(class_9334.field_49632);
            if (lore != null && !lore.comp_2400().isEmpty()) {
                sb.append(", lore");
                String sep = " ";
                for (class_2561 line : lore.comp_2400()) {
                    sb.append(sep).append('"').append(line.getString()).append('"');
                    sep = " | ";
                }
            }
            print(sb.toString());
        }
    }

    private static String stackText(class_1799 stack) {
        return stack.method_7960() ? "empty" : stack.toString();
    }

    private static String num(double value) {
        return class_3222.num(value);
    }
}
