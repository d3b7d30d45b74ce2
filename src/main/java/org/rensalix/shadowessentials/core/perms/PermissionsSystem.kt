package org.rensalix.shadowessentials.core.perms

import me.lucko.fabric.api.permissions.v0.Permissions
import net.minecraft.class_2168

/**
 * Provides a method to check if a player has a specific permission by its permission string.
 * An example is "shadowessentials.command.example"
 */
class PermissionsSystem {

    /**
     * Checks for a specific permission. If the player has it, return true, otherwise return false.
     * Returns false if the permissions API is not available.
     */
    fun hasPermission(source: class_2168, permission: String): Boolean {
        return try {
            val option = Permissions.getPermissionValue(source, permission)
            // A permission with no defined value counts as denied.
            option.orElse(false)
        } catch (_: NoClassDefFoundError) {
            // Fabric permissions API not available, return false
            false
        }
    }

}
