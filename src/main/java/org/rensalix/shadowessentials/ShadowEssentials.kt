/*
 * Fabric mod initializer that starts the mod in one fixed sequence inside onInitialize. It loads
 * the configuration, reloads language and GUI data, starts the manager singletons, and then
 * registers every command group. The referenced singleton objects hold all the state, and this
 * class only sets the order in which they start. Keep that order when adding modules.
 */
package org.rensalix.shadowessentials

import net.fabricmc.api.ModInitializer

import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.teleport.TeleportDelayManager
import org.rensalix.shadowessentials.modules.back.BackCommands
import org.rensalix.shadowessentials.modules.blocks.BlocksCommands
import org.rensalix.shadowessentials.modules.fly.FlyCommands
import org.rensalix.shadowessentials.modules.fly.FlyManager
import org.rensalix.shadowessentials.modules.gamemode.GamemodeCommands
import org.rensalix.shadowessentials.modules.home.HomeCommands
import org.rensalix.shadowessentials.modules.home.HomeGUI
import org.rensalix.shadowessentials.modules.invsee.InvseeCommands
import org.rensalix.shadowessentials.modules.itemeditor.ItemEditorCommands
import org.rensalix.shadowessentials.modules.misc.CoreCommands
import org.rensalix.shadowessentials.modules.misc.MiscCommands
import org.rensalix.shadowessentials.modules.misc.SeenManager
import org.rensalix.shadowessentials.modules.spawn.SpawnCommands
import org.rensalix.shadowessentials.modules.tempfly.TempFlyCommands
import org.rensalix.shadowessentials.modules.tempfly.TempFlyManager
import org.rensalix.shadowessentials.modules.tpa.TpaCommands
import org.rensalix.shadowessentials.modules.warp.WarpCommands
import org.rensalix.shadowessentials.modules.warp.WarpEditorGUI
import org.rensalix.shadowessentials.modules.warp.WarpGUI

/**
 * Fabric entry point. Config is loaded before anything else because LangManager.init reads the
 * language from ConfigManager.config, which is only set once load() has run.
 */
class ShadowEssentials : ModInitializer {
    override fun onInitialize() {
        // This must stay the first call, since the reloads, the language init and the managers
        // below all run after it.
        ConfigManager.load()
        LangManager.reload()
        HomeGUI.reload()
        WarpGUI.reload()
        WarpEditorGUI.reload()
        LangManager.init(ConfigManager.config.language)
        // The managers start once config and language are ready, so anything they read from
        // ConfigManager.config at init time is already set.
        TempFlyManager.init()
        FlyManager.init()
        SeenManager.init()
        TeleportDelayManager.init()

        // Commands are registered last, after every manager above has run its init, with one
        // register() call per module.
        BackCommands.register()
        BlocksCommands.register()
        FlyCommands.register()
        GamemodeCommands.register()
        HomeCommands.register()
        InvseeCommands.register()
        ItemEditorCommands.register()
        CoreCommands.register()
        MiscCommands.register()
        SpawnCommands.register()
        TempFlyCommands.register()
        TpaCommands.register()
        WarpCommands.register()
    }
}
