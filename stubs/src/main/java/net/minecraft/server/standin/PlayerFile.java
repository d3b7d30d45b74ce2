// Stand-in for Minecraft's player data files (PlayerSaveHandler): world/playerdata/<uuid>.dat, compressed NBT.
package net.minecraft.server.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2481;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * The root compound holds "Inventory" (each stack's compound plus a byte "Slot": 0-35 main,
 * 100-103 armour feet..head, 150 (-106 as a byte) offhand), "EnderItems" (slots 0-26), and the
 * player's world, position, game mode, health, food and abilities.
 */
public final class PlayerFile {
    private PlayerFile() {
    }

    public static Path path(MinecraftServer server, class_3222 player) {
        return server.method_27050(class_5218.field_24182).resolve(player.method_5845() + ".dat");
    }

    public static void save(MinecraftServer server, class_3222 player) {
        class_1661 inv = player.method_31548();
        class_2499 items = new class_2499();
        addAll(items, inv.field_7547, 0);
        addAll(items, inv.field_7548, 100);
        addAll(items, inv.field_7544, 150);
        class_2499 ender = new class_2499();
        for (int i = 0; i < player.method_7274().method_5439(); i++) add(ender, player.method_7274().method_5438(i), i);

        class_2487 root = new class_2487();
        root.method_10566("Inventory", items);
        root.method_10566("EnderItems", ender);
        root.putString("Dimension", player.method_37908().method_27983().method_29177().toString());
        // Vanilla player files keep the position in a list "Pos", the angles in "Rotation", the
        // game mode as the int "playerGameType" and the abilities in a nested "abilities"
        // compound. This stub writes flat keys of its own, so its files are not laid out like
        // vanilla ones.
        root.putDouble("PosX", player.method_23317());
        root.putDouble("PosY", player.method_23318());
        root.putDouble("PosZ", player.method_23321());
        root.putFloat("Yaw", player.method_36454());
        root.putFloat("Pitch", player.method_36455());
        root.putString("GameMode", player.getGameMode().name());
        root.putFloat("Health", player.getHealth());
        root.putInt("FoodLevel", player.method_7344().getFoodLevel());
        root.putFloat("Saturation", player.method_7344().getSaturationLevel());
        root.putInt("MayFly", player.method_31549().field_7478 ? 1 : 0);
        root.putInt("Flying", player.method_31549().field_7479 ? 1 : 0);
        root.putFloat("WalkSpeed", player.method_31549().getWalkSpeed());
        root.putFloat("FlySpeed", player.method_31549().getFlySpeed());
        root.putDouble("MovementSpeed", player.method_5996(class_5134.field_23719).getBaseValue());

        Path file = path(server, player);
        try {
            Files.createDirectories(file.getParent());
            // The file is written in place. Vanilla writes to a temporary file and then replaces
            // the old one, keeping the previous file as a .dat_old backup.
            try (OutputStream out = Files.newOutputStream(file)) {
                class_2507.method_10634(root, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void addAll(class_2499 list, List<class_1799> stacks, int firstSlot) {
        for (int i = 0; i < stacks.size(); i++) add(list, stacks.get(i), firstSlot + i);
    }

    private static void add(class_2499 list, class_1799 stack, int slot) {
        if (stack.method_7960()) return;
        class_2487 c = (class_2487) stack.method_57358(class_5455.STANDIN);
        c.method_10566("Slot", class_2481.method_23233((byte) slot));
        list.add(c);
    }

    /** Reads the player's file back, if there is one. */
    public static void load(MinecraftServer server, class_3222 player) {
        Path file = path(server, player);
        if (!Files.exists(file)) return;
        class_2487 root;
        try (InputStream in = Files.newInputStream(file)) {
            root = class_2507.method_10629(in, class_2505.method_53898());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_1661 inv = player.method_31548();
        if (root.method_10573("Inventory", 9)) {
            class_2499 list = root.method_10554("Inventory", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 c = list.method_10602(i);
                int slot = c.method_10571("Slot") & 0xFF;
                class_1799 stack = class_1799.method_57360(class_5455.STANDIN, c).orElse(class_1799.field_8037);
                if (slot < 36) inv.field_7547.set(slot, stack);
                else if (slot >= 100 && slot < 104) inv.field_7548.set(slot - 100, stack);
                else if (slot == 150) inv.field_7544.set(0, stack);
            }
        }
        class_1263 ender = player.method_7274();
        if (root.method_10573("EnderItems", 9)) {
            class_2499 list = root.method_10554("EnderItems", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 c = list.method_10602(i);
                int slot = c.method_10571("Slot") & 0xFF;
                if (slot < ender.method_5439()) {
                    ender.method_5447(slot, class_1799.method_57360(class_5455.STANDIN, c).orElse(class_1799.field_8037));
                }
            }
        }
        if (!root.method_10573("Dimension", 8)) return;
        class_2960 worldId = class_2960.method_12829(root.getString("Dimension"));
        class_3218 world = worldId == null ? null : server.method_3847(class_5321.<class_1937>method_29179(class_7924.field_41223, worldId));
        if (world == null) world = server.method_30002();
        player.setPosition(world, root.getDouble("PosX"), root.getDouble("PosY"), root.getDouble("PosZ"),
                root.getFloat("Yaw"), root.getFloat("Pitch"));
        player.method_7336(class_1934.valueOf(root.getString("GameMode")));
        player.method_6033(root.getFloat("Health"));
        player.method_7344().method_7580(root.getInt("FoodLevel"));
        player.method_7344().method_7581(root.getFloat("Saturation"));
        player.method_31549().field_7478 = root.getInt("MayFly") != 0;
        player.method_31549().field_7479 = root.getInt("Flying") != 0;
        player.method_31549().method_7250(root.getFloat("WalkSpeed"));
        player.method_31549().method_7248(root.getFloat("FlySpeed"));
        player.method_5996(class_5134.field_23719).method_6192(root.getDouble("MovementSpeed"));
    }
}
