/*
 * Saves a player's position as their back target at the head of method_6078, before that method's
 * own code runs; PlayerManagerRespawnMixin later reads this saved spot and puts it back after the
 * respawn move.
 */
package org.rensalix.shadowessentials.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

import org.rensalix.shadowessentials.modules.back.BackManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class PlayerDeathMixin {
    @Inject(method = "method_6078(Lnet/minecraft/class_1282;)V", at = @At("HEAD"))
    private void shadowessentials$saveBackBeforeDeath(class_1282 source, CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;

        // This is the location where the player dies
        BackManager.INSTANCE.saveCurrentLocation(player);
    }
}
