/*
 * After method_14570 completes, moves a player with no saved data file to the configured spawn.
 * The check looks in the server's player data directory for a file named by method_5845 plus
 * ".dat". When that file is absent, the stored world string becomes a world key, the key is looked
 * up on the server, and the player is placed at the stored coordinates and rotation.
 */
package org.rensalix.shadowessentials.mixin;

import java.io.File;
import java.nio.file.Path;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_2535;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8792;
import net.minecraft.server.MinecraftServer;

import org.rensalix.shadowessentials.modules.spawn.SpawnLocation;
import org.rensalix.shadowessentials.modules.spawn.SpawnManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3324.class)
public abstract class PlayerManagerJoinMixin {
    @Inject(method = "method_14570(Lnet/minecraft/class_2535;Lnet/minecraft/class_3222;Lnet/minecraft/class_8792;)V", at = @At("TAIL"))
    private void shadowessentials$onFirstJoin(class_2535 connection, class_3222 player, class_8792 data, CallbackInfo ci) {
        // Both later server lookups need a server; returning here skips the spawn move instead of
        // letting requireNonNull throw.
        if (player.method_5682() == null) return;

        String uuid = player.method_5845();
        Path playerDataDir = Objects.requireNonNull(player.method_5682()).method_27050(class_5218.field_24182);
        File playerDataFile = playerDataDir.resolve(uuid + ".dat").toFile();

        // No saved player data means this is the player's first join
        if (!playerDataFile.exists()) {
            SpawnLocation spawn = SpawnManager.INSTANCE.getSpawnLocation();
            if (spawn != null) {
                // A world string that gives a null id ends the hook, so the player stays where
                // method_14570 put them.
                class_2960 id = class_2960.method_12829(spawn.getWorld());
                if (id == null) {
                    return;
                }

                class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, id);
                class_3218 targetWorld = Objects.requireNonNull(player.method_5682()).method_3847(worldKey);
                // A key naming no world the server has yields null, so a spawn saved for a missing
                // world is ignored.
                if (targetWorld != null) {
                    player.method_14251(targetWorld, spawn.getX(), spawn.getY(), spawn.getZ(), spawn.getYaw(), spawn.getPitch());
                }
            }
        }
    }
}
