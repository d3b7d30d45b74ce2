// Stand-in for fabric-permissions-api's Permissions (asks the permission provider through PermissionCheckEvent).
package me.lucko.fabric.api.permissions.v0;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_2172;

public final class Permissions {
    private Permissions() {
    }

    public static TriState getPermissionValue(class_2172 source, String permission) {
        return PermissionCheckEvent.EVENT.invoker().onPermissionCheck(source, permission);
    }
}
