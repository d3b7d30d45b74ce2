/*
 * Saves the player's position as the back target at the head of every method_14251 call, so it
 * records where the player stood before moving. A caller that wants a different back target must
 * set it after the call returns, as the respawn hook does.
 */
package org.rensalix.shadowessentials.mixin;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.rensalix.shadowessentials.modules.back.BackManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    @Inject(method = "method_14251(Lnet/minecraft/class_3218;DDDFF)V", at = @At("HEAD"))
    private void shadowessentials$onTeleport(class_3218 world, double x, double y, double z, float yaw, float pitch, CallbackInfo ci) {
        class_3222 self = (class_3222)(Object)this;
        
        // Save the location before the teleport as the new back target
        BackManager.INSTANCE.saveCurrentLocation(self);
    }
}
