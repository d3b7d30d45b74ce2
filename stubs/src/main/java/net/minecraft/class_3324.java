// Stand-in for Minecraft's PlayerManager (intermediary class_3324).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.standin.PlayerFile;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayerList: the online players */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer by name, any case */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.getNameString().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** getPlayer by UUID */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /**
     * onPlayerConnect: the saved player file (if any) is read back, the user cache learns the
     * name, the player gets a network handler and joins the player list. The file is not
     * written here: that happens when the player leaves.
     */
    public void method_14570(class_2535 connection, class_3222 player, class_8792 clientData) {
        PlayerFile.load(server, player);
        server.method_3793().add(player.getGameProfile());
        new class_3244(server, connection, player);
        players.add(player);
    }

    /** The player left: the screen closes, the player file is written, the player leaves the list. */
    public void remove(class_3222 player) {
        player.method_7346();
        PlayerFile.save(server, player);
        players.remove(player);
    }

    /**
     * respawnPlayer: a new player object for the same profile, at 0.5, 64, 0.5 in the overworld,
     * keeping the old one's inventory, ender chest and game mode; it takes the old one's place in
     * the list and its network handler. An open screen of the old one is closed first.
     */
    public class_3222 method_14556(class_3222 player, boolean alive, class_1297.class_5529 removalReason) {
        player.method_7346();
        class_3222 respawned = new class_3222(server, server.method_30002(), player.getGameProfile());
        respawned.copyFrom(player);
        class_3244 handler = player.field_13987;
        handler.field_14140 = respawned;
        respawned.field_13987 = handler;
        int index = players.indexOf(player);
        if (index >= 0) players.set(index, respawned);
        else players.add(respawned);
        return respawned;
    }

    public String[] getPlayerNames() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) names[i] = players.get(i).getNameString();
        return names;
    }
}
