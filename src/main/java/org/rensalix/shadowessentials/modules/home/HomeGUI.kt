/*
 * Builds and opens a menu listing a player's homes, laid out by a JSON file that is written with
 * defaults when missing and cached after the first read. open() first checks that the module is
 * enabled, that the world is not blacklisted and that the player has homes. It then sorts the
 * homes, puts one icon per home into the configured slots, fills other configured slots and adds
 * the close button. The slot-to-home map built there is what the click handler uses to pick the
 * home to teleport to.
 */
package org.rensalix.shadowessentials.modules.home

import com.google.gson.GsonBuilder
import java.io.File
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.gui.GuiConfig
import org.rensalix.shadowessentials.core.gui.GuiInteraction
import org.rensalix.shadowessentials.core.gui.GuiItem
import org.rensalix.shadowessentials.core.gui.GuiUtils
import org.rensalix.shadowessentials.core.gui.openGui
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.text.CustomColorParser
import net.minecraft.class_3222

object HomeGUI {

    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowEssentials/gui/homes_menu.json")

    /**
     * Volatile so the config that reload() reads (writing the defaults when the file is missing)
     * on one thread is seen by the next config() on another.
     */
    @Volatile
    private var cachedConfig: HomesGuiConfig? = null

    /**
     * Rereads the file at once, writing defaults first if it is gone, and replaces the config that
     * open() would otherwise reuse.
     */
    fun reload() {
        cachedConfig = loadConfig()
    }

    /**
     * Writes the default menu only when no file exists; an existing file, even an unreadable one,
     * is left as it is.
     */
    private fun ensureDefaultFile() {
        if (file.exists()) return
        file.parentFile?.mkdirs()

        // Border slots of a six-row grid; 49 is listed too, but open() never puts a filler on the
        // close button's slot.
        val fillers = GuiConfig.Filler(
            " ",
            emptyList(),
            "minecraft:light_blue_stained_glass_pane",
            listOf("0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44,45,46,56,47,48,49,50,51,52,53"),
            null,
            false
        )
        val closeBtn = GuiConfig.Button(
            49,
            "minecraft:barrier",
            "&cClose",
            emptyList(),
            null,
            false
        )

        // The default home slots are the inner seven columns of rows two to five, so this layout
        // shows at most 28 homes.
        val def = HomesGuiConfig(
            title = "&8Homes",
            size = 54,
            fillersEnabled = true,
            fillers = mutableListOf(fillers),
            closeButton = closeBtn,
            homeSlots = listOf("10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34,37,38,39,40,41,42,43"),
            homeIcon = HomeIconConfig()
        )
        file.writeText(gson.toJson(def))
    }

    /**
     * Any failure while reading or parsing falls back to HomesGuiConfig() defaults in memory,
     * without rewriting the file.
     */
    private fun loadConfig(): HomesGuiConfig {
        ensureDefaultFile()
        return try {
            gson.fromJson(file.readText(), HomesGuiConfig::class.java)
        } catch (e: Throwable) {
            HomesGuiConfig()
        }
    }

    /**
     * Loads lazily on first use; later calls reuse the cached config until reload() runs.
     */
    private fun config(): HomesGuiConfig {
        cachedConfig?.let { return it }
        val loaded = loadConfig()
        cachedConfig = loaded
        return loaded
    }

    fun open(player: class_3222) {
        val homeCfg = ConfigManager.config.home
        // The checks run in order (module disabled, world blacklisted, no homes); each sends its
        // own lang message and returns before the menu config is read.
        if (!homeCfg.enabled) {
            player.method_43496(LangManager.msg("homeDisabled"))
            return
        }
        val currentWorldId = player.method_37908().method_27983().method_29177().toString()
        if (homeCfg.blacklistWorlds.isNotEmpty() && homeCfg.blacklistWorlds.contains(currentWorldId)) {
            player.method_43496(LangManager.msg("homeWorldBlacklisted"))
            return
        }

        val homes = HomeManager.getHomes(player)
        if (homes.isEmpty()) {
            player.method_43496(LangManager.msg("homeListEmpty"))
            return
        }

        // Case-insensitive name order decides which slot each home gets, e.g. "alpha" comes before
        // "Beta".
        val homeEntries = homes.entries.sortedBy { it.key.lowercase() }.map { it.key to it.value }

        val cfg = config()
        // Clamped to 9..54 before rounding: size 50 gives 5 rows (45 slots), 100 clamps to 54, and
        // 0 clamps to 9.
        val raw = cfg.size.coerceIn(9, 54)
        // Round down to a whole number of rows (1..6)
        val validSize = if (raw % 9 == 0) raw else (raw / 9).coerceAtLeast(1).coerceAtMost(6) * 9

        // An empty homeSlots list lets homes fill every slot of the menu, starting at 0.
        val homeSlots = if (cfg.homeSlots.isNotEmpty()) {
            GuiUtils.parseSlots(cfg.homeSlots, validSize)
        } else {
            (0 until validSize).toList()
        }

        val items = mutableListOf<GuiItem>()
        val slotToHome = mutableMapOf<Int, String>()

        val homeIconCfg = cfg.homeIcon
        // Only as many homes as slots are shown: with 28 slots and 30 homes, the last two in
        // sorted order get no icon.
        for (i in 0 until minOf(homeSlots.size, homeEntries.size)) {
            val slot = homeSlots[i]
            val (name, loc) = homeEntries[i]
            val title = applyPlaceholders(homeIconCfg.name, name, loc)
            val lore = homeIconCfg.lore.map { applyPlaceholders(it, name, loc) }
            val item = GuiUtils.makeItem(homeIconCfg.icon, title, lore, homeIconCfg.modelData, homeIconCfg.glow)
            items.add(GuiItem(item, slot))
            // The click handler reads slotToHome, and the filler loop uses it to keep fillers off
            // home slots.
            slotToHome[slot] = name
        }

        if (cfg.fillersEnabled && cfg.fillers.isNotEmpty()) {
            cfg.fillers.forEach { fill ->
                val stack = GuiUtils.makeFiller(fill)
                // A filler slot is skipped if a home, the close button or either page button
                // claims it.
                GuiUtils.parseSlots(fill.slots, validSize).forEach { slot ->
                    if (slot !in slotToHome && cfg.closeButton?.slot != slot
                        && cfg.nextPageButton?.slot != slot && cfg.prevPageButton?.slot != slot
                    ) {
                        items.add(GuiItem(stack.method_7972(), slot))
                    }
                }
            }
        }

        val closeSlot = cfg.closeButton?.slot
        // The button is added only if its slot fits inside validSize; closeSlot is kept so that
        // clicks are matched against the same slot.
        cfg.closeButton?.let { btn ->
            if (closeSlot != null && closeSlot in 0 until validSize) {
                items.add(GuiItem(GuiUtils.makeButton(btn), closeSlot))
            }
        }

        val title = CustomColorParser.processAllFormats(cfg.title)

        openGui(player, title, items, validSize, interaction = object : GuiInteraction {
            override fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean) {
                // The close slot is checked first, so it wins over a home mapped to the same slot.
                if (closeSlot != null && slot == closeSlot) {
                    player.method_7346()
                    return
                }
                // Clicks on fillers or empty slots find no home and are ignored.
                val homeName = slotToHome[slot] ?: return
                // Teleporting happens only when the world's field_9236 is false; method_7346 is
                // called before teleportToHome.
                if (!player.method_37908().field_9236) {
                    player.method_7346()
                    HomeManager.teleportToHome(player, homeName)
                }
            }
            override fun onGuiClose(player: class_3222) {}
        })
    }

    /**
     * Coordinates are given one decimal by String.format with the default locale, e.g. x = 12.345
     * becomes "12.3"; %date% comes from HomeManager.formatCreatedAt.
     */
    private fun applyPlaceholders(template: String, homeName: String, loc: HomeLocation): String {
        val date = HomeManager.formatCreatedAt(loc.createdAt)
        val x = "%.1f".format(loc.x)
        val y = "%.1f".format(loc.y)
        val z = "%.1f".format(loc.z)
        return template
            .replace("%home%", homeName)
            .replace("%world%", loc.world)
            .replace("%x%", x)
            .replace("%y%", y)
            .replace("%z%", z)
            .replace("%date%", date)
    }
}
