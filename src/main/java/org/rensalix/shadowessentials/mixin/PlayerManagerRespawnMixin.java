/*
 * After method_14556 returns, moves the returned player to the configured spawn, resolving the
 * world the same way as the first-join hook. That move goes through method_14251, which
 * ServerPlayerEntityMixin intercepts to store the pre-move position. Without a guard, this would
 * overwrite the death spot that PlayerDeathMixin saved. So the hook reads that spot first and
 * writes it back after the move. With no spawn set, an unparsable world id or an unknown world,
 * the player is not moved and the back target is untouched.
 */
package org.rensalix.shadowessentials.mixin;

import java.util.Objects;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.rensalix.shadowessentials.modules.back.BackLocation;
import org.rensalix.shadowessentials.modules.back.BackManager;
import org.rensalix.shadowessentials.modules.spawn.SpawnLocation;
import org.rensalix.shadowessentials.modules.spawn.SpawnManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3324.class)
public abstract class PlayerManagerRespawnMixin {
    @Inject(method = "method_14556(Lnet/minecraft/class_3222;ZLnet/minecraft/class_1297$class_5529;)Lnet/minecraft/class_3222;", at = @At("TAIL"))
    private void shadowessentials$teleportToCustomSpawn(
            class_3222 player,
            boolean alive,
            class_1297.class_5529 removalReason,
            CallbackInfoReturnable<class_3222> cir
    ) {
        SpawnLocation spawn = SpawnManager.INSTANCE.getSpawnLocation();
        // The move and the back-location reads and writes all use this returned player object, not
        // the player parameter.
        class_3222 respawned = cir.getReturnValue();
        if (spawn != null && respawned != null) {
            if (respawned.method_5682() == null) return;

            class_2960 id = class_2960.method_12829(spawn.getWorld());
            if (id == null) {
                return;
            }

            class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, id);
            class_3218 targetWorld = Objects.requireNonNull(respawned.method_5682()).method_3847(worldKey);
            if (targetWorld != null) {
                // ServerPlayerEntityMixin hooks this call and saves the position just before the
                // move, so the death spot saved by PlayerDeathMixin is put back as the back target.
                BackLocation deathSpot = BackManager.INSTANCE.getLocation(respawned);
                respawned.method_14251(targetWorld, spawn.getX(), spawn.getY(), spawn.getZ(), spawn.getYaw(), spawn.getPitch());
                // When nothing was stored before the move, this is skipped, and the pre-move
                // position saved by ServerPlayerEntityMixin stays as the back target.
                if (deathSpot != null) BackManager.INSTANCE.setLocation(respawned, deathSpot);
            }
        }
    }
}
