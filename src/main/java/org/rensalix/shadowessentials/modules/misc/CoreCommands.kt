/*
 * Adds a reload subcommand under three root literals, each gated by shadowessentials.reload
 * through has, which lets sources whose method_9228() is null skip PermissionsSystem. Reload reads
 * the config, applies its language, reloads messages and then the three GUIs, and reports
 * reloadSuccess.
 */
package org.rensalix.shadowessentials.modules.misc

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.modules.home.HomeGUI
import org.rensalix.shadowessentials.modules.warp.WarpEditorGUI
import org.rensalix.shadowessentials.modules.warp.WarpGUI

object CoreCommands {
    private val perms = PermissionsSystem()

    // Quellen ohne Entity (z. B. Konsole) dürfen immer
    private fun has(src: class_2168, node: String): Boolean {
        if (src.method_9228() == null) return true
        return perms.hasPermission(src, node)
    }

    fun register() {
        CommandRegistrationCallback.EVENT.register { d, _, _ ->
            for (root in listOf("sessentials", "se", "ses")) {
                d.register(
                    class_2170.method_9247(root)
                        .requires { has(it, "shadowessentials.reload") }
                        .then(class_2170.method_9247("reload").executes { ctx ->
                            ConfigManager.load()
                            // The language comes from the config loaded just before, so
                            // LangManager.reload applies the new setting rather than the previous
                            // one.
                            LangManager.setLanguage(ConfigManager.config.language)
                            LangManager.reload()
                            HomeGUI.reload()
                            WarpGUI.reload()
                            WarpEditorGUI.reload()
                            ctx.source.method_45068(LangManager.msg("reloadSuccess"))
                            1
                        })
                )
            }
        }
    }
}
