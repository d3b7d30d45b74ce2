package org.rensalix.shadowessentials.core.command

import net.minecraft.class_2168
import net.minecraft.class_3222

import org.rensalix.shadowessentials.core.perms.PermissionsSystem

/**
 * Small helpers for permission checks & sources.
 * For console (LuckPerms console) -> always allowed.
 */
object CommandUtil {
    private val perms = PermissionsSystem()

    fun has(src: class_2168, node: String?): Boolean {
        // A null node means the command needs no permission.
        if (node == null) return true              // no node -> allow
        // Sources with no entity, such as the console, skip the permission check entirely.
        if (src.method_9228() == null) return true // console (and non-entity sources)
        return perms.hasPermission(src, node)
    }

    /**
     * Throws IllegalStateException rather than a command error when no player is behind the
     * source.
     */
    fun requirePlayer(src: class_2168): class_3222 =
        src.method_44023() ?: throw IllegalStateException("This command can only be used by players.")

    fun playerOrNull(src: class_2168): class_3222? = src.method_44023()
}
