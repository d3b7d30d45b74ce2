/*
 * Builds and opens a paged warp menu from the warps WarpManager returns and the screen settings in
 * WarpGuiConfig. open rounds the configured size to whole rows, cuts out the current page of warps
 * and fills a list of GuiItem entries: fillers first, then warps, then buttons. Each entry carries
 * a string id. The click handler finds the clicked entry by slot and acts on that id. The handler
 * captures that list, the page index and the page count, and prev/next rebuild the menu by calling
 * open again.
 */
package org.rensalix.shadowessentials.modules.warp

import net.minecraft.class_1799
import net.minecraft.class_2583
import net.minecraft.class_3222
import org.rensalix.shadowessentials.core.gui.GuiInteraction
import org.rensalix.shadowessentials.core.gui.GuiItem
import org.rensalix.shadowessentials.core.gui.openGui
import org.rensalix.shadowessentials.core.gui.GuiTypes
import org.rensalix.shadowessentials.core.gui.GuiUtils
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.text.CustomColorParser

/**
 * A raw inventory GUI for all saved warps.
 * 
 * Layout model:
 * - `screen.size` controls the rows
 * - `screen.warpSlots` controls where warp items appear (falls back to all slots if none are valid)
 * - Warps auto-paginate into `warpSlots` and spill onto more pages as needed
 * - optional fillers are placed from config
 * - optional close/prev/next buttons are placed from config
 *
 * Interactions:
 * - Left-click warp: teleport
 * - Right-click warp: open editor (if player has edit permission)
 * - Click prev/next/close: interact with the menu
 */
object WarpGUI {
    private val perms = PermissionsSystem()
    private const val EDIT_PERMISSION = "shadowessentials.editor.warp"

    /**
     * Runs once, on first use of WarpGUI, so a config is loaded before the first open reads
     * WarpGuiConfig.cfg.
     */
    init {
        WarpGuiConfig.load()
    }

    /**
     * A menu that is already open keeps the items it captured; only the next open sees the new
     * settings.
     */
    fun reload() {
        WarpGuiConfig.reload()
    }

    private fun applyWarpBasePlaceholders(template: String, warp: WarpData): String {
        // A null or blank display name falls back to the id, so %display_name% never renders
        // empty.
        val display = warp.displayName?.takeIf { it.isNotBlank() } ?: warp.id
        // Coordinates are cut toward zero by toInt, e.g. -3.7 becomes -3; a null permission shows
        // as "-".
        return template
            .replace("%id%", warp.id)
            .replace("%display_name%", display)
            .replace("%display%", display) // alias of %display_name%
            .replace("%world%", warp.world)
            .replace("%x%", warp.x.toInt().toString())
            .replace("%y%", warp.y.toInt().toString())
            .replace("%z%", warp.z.toInt().toString())
            .replace("%permission%", warp.permission ?: "-")
    }

    private fun applyWarpPlaceholders(template: String, warp: WarpData): String {
        // All lore lines are joined with single spaces into one line, for templates such as the
        // item name that need one line; no lore gives "".
        val desc = warp.lore.takeIf { it.isNotEmpty() }?.joinToString(" ") ?: ""
        return applyWarpBasePlaceholders(template, warp)
            .replace("%description%", desc)
    }

    private fun buildWarpLore(cfg: WarpMenuScreenCfg, warp: WarpData): List<String> {
        val descLines = warp.lore.takeIf { it.isNotEmpty() } ?: emptyList()

        // Default: just show the warp description as-is.
        if (cfg.warpItemLore.isEmpty()) return descLines

        // Custom lore: each entry is a template line.
        // - `%description%` expands into N lines
        // - other placeholders are replaced per line
        val out = ArrayList<String>()
        // Only the first %description% in a template line is split into prefix and suffix.
        // Placeholders are applied after each line is built, so placeholders written inside warp
        // lore are replaced too. For example, "&7> %description%" with lore ["a", "b"] yields "&7>
        // a" and "&7> b".
        for (raw in cfg.warpItemLore) {
            if (!raw.contains("%description%")) {
                out.add(applyWarpBasePlaceholders(raw, warp))
                continue
            }

            // A template line containing %description% is dropped entirely when the warp has no
            // lore.
            if (descLines.isEmpty()) continue

            val prefix = raw.substringBefore("%description%")
            val suffix = raw.substringAfter("%description%", "")
            for (l in descLines) {
                out.add(applyWarpBasePlaceholders(prefix + l + suffix, warp))
            }
        }
        return out
    }

    private fun makeWarpItem(cfg: WarpMenuScreenCfg, warp: WarpData): class_1799 {
        // A non-blank icon set on the warp overrides the config's default warp icon.
        val icon = warp.iconMaterial?.takeIf { it.isNotBlank() } ?: cfg.warpItemIcon
        val name = applyWarpPlaceholders(cfg.warpItemName, warp)
        val lore = buildWarpLore(cfg, warp)
        return GuiUtils.makeItem(icon, name, lore)
    }

    private fun makeButton(b: WarpMenuButtonCfg): class_1799 {
        return GuiUtils.makeItem(
            material = b.icon,
            name = b.name,
            lore = b.lore,
            modelData = b.modelData,
            glow = b.glow,
            hideAdditionalTooltip = b.hideAdditionalTooltip,
            hideTooltip = b.hideTooltip
        )
    }

    private fun makeFiller(f: WarpMenuFillerCfg): class_1799 {
        return GuiUtils.makeItem(
            material = f.icon,
            name = f.name,
            lore = f.lore,
            modelData = f.modelData,
            glow = f.glow,
            hideAdditionalTooltip = f.hideAdditionalTooltip,
            hideTooltip = f.hideTooltip
        )
    }

    fun open(player: class_3222, page: Int = 0) {
        val screenCfg = WarpGuiConfig.cfg.screen

        val warps = WarpManager.all()
        if (warps.isEmpty()) {
            player.method_43496(LangManager.msg("warpsEmpty"))
            return
        }

        // Clamped to 9..54 and then rounded up to whole rows of 9, e.g. 20 becomes 27, 60 becomes
        // 54 and 5 becomes 9.
        val size = screenCfg.size.coerceIn(9, 54).let { if (it % 9 == 0) it else ((it / 9) + 1) * 9 }
        // Out-of-range slots are dropped. If none remain, every slot is used, so this list is
        // never empty.
        val warpSlots = screenCfg.warpSlots.filter { it in 0 until size }.ifEmpty {
            (0 until size).toList()
        }

        val perPage = warpSlots.size.coerceAtLeast(1)
        // Ceiling division, e.g. 30 warps over 28 slots gives 2 pages.
        val pages = ((warps.size + perPage - 1) / perPage).coerceAtLeast(1)
        // Out-of-range requests are clamped, e.g. page 5 of 2 pages becomes 1, and a negative page
        // becomes 0.
        val currentPage = page.coerceIn(0, pages - 1)

        // On page 1 with 28 slots and 30 warps, start is 28 and end is 30.
        val start = currentPage * perPage
        val end = (start + perPage).coerceAtMost(warps.size)
        val pageWarps = warps.subList(start, end)

        val items = mutableListOf<GuiItem>()

        // Fillers
        if (screenCfg.fillersEnabled) {
            // Fillers are added before warps and buttons, so the click lookup, which takes the
            // last entry per slot, prefers the later items on shared slots.
            screenCfg.fillers.forEach { f ->
                val item = makeFiller(f)
                f.slots.forEach { slot ->
                    if (slot in 0 until size) {
                        items += GuiItem(item.method_7972(), slot, null)
                    }
                }
            }
        }

        // Warp items
        for ((i, warp) in pageWarps.withIndex()) {
            val slot = warpSlots.getOrNull(i) ?: continue
            if (slot !in 0 until size) continue
            // The "warp:" prefix lets the click handler tell warps apart from buttons and recover
            // the warp id.
            items += GuiItem(makeWarpItem(screenCfg, warp), slot, "warp:${warp.id}")
        }

        // Buttons (optional)
        screenCfg.closeButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "close")
        }
        // Prev appears only after the first page and next only before the last, so neither button
        // can lead off the range.
        screenCfg.prevPageButton?.let { b ->
            if (currentPage > 0 && b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "prev")
        }
        screenCfg.nextPageButton?.let { b ->
            if (currentPage < pages - 1 && b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "next")
        }

        val title = CustomColorParser.processAllFormats(screenCfg.title).method_10862(class_2583.field_24360.method_10978(false))
        // The container type is chosen from the rounded size, matching the row count used for slot
        // checks.
        openGui(player, title, items, size, GuiTypes.fromSize(size), object : GuiInteraction {
            override fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean) {
                // The last entry added for a slot wins. Clicks on slots with no entry are ignored.
                val clicked = items.lastOrNull { it.slot == slot } ?: return
                when (clicked.id) {
                    "close" -> {
                        player.method_7346()
                        return
                    }
                    "prev" -> {
                        if (currentPage > 0) {
                            player.method_7346()
                            // open re-reads the warps and clamps the page again, so a list that
                            // shrank since the menu was built still lands on a valid page.
                            open(player, currentPage - 1)
                        }
                        return
                    }
                    "next" -> {
                        if (currentPage < pages - 1) {
                            player.method_7346()
                            open(player, currentPage + 1)
                        }
                        return
                    }
                }

                // Fillers carry a null id, so clicking one does nothing.
                val itemId = clicked.id ?: return
                if (itemId.startsWith("warp:")) {
                    val id = itemId.substringAfter("warp:")
                    // Edit permission is checked on every click, not when the menu is built.
                    val canEdit = perms.hasPermission(player.method_5671(), EDIT_PERMISSION)
                    if (rightClick) {
                        if (canEdit) WarpEditorGUI.open(player, id)
                        else player.method_43496(LangManager.msg("noPermission", "perm" to EDIT_PERMISSION))
                    } else {
                        // When teleport returns false the menu stays open.
                        val ok = WarpManager.teleport(player, id)
                        if (ok) player.method_7346()
                    }
                }
            }

            override fun onGuiClose(player: class_3222) {
                // nothing to reset
            }
        })
    }
}
