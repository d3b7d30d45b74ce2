/*
 * Builds a chest-style editor screen for a single warp and turns clicks on its slots into
 * WarpManager edits. open() checks the edit permission, looks up the warp, and rounds the
 * configured size to whole rows. It then places fillers, the info item and each configured button,
 * and tags every button with a string id. The click handler finds the tagged item in the clicked
 * slot and acts on it. After most successful edits it calls open() again, so the screen is rebuilt
 * from the warp as it is now stored. Text edits go through anvil prompts, and the prompt's confirm
 * callback makes the change.
 */
package org.rensalix.shadowessentials.modules.warp

import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_3222
import net.minecraft.class_7923
import org.rensalix.shadowessentials.core.gui.AnvilTextInput
import org.rensalix.shadowessentials.core.gui.GuiInteraction
import org.rensalix.shadowessentials.core.gui.GuiItem
import org.rensalix.shadowessentials.core.gui.GuiTypes
import org.rensalix.shadowessentials.core.gui.GuiUtils
import org.rensalix.shadowessentials.core.gui.openGui
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.text.CustomColorParser

object WarpEditorGUI {
    /**
     * This instance is used only for the EDIT_PERMISSION check at the start of open().
     */
    private val perms = PermissionsSystem()

    /**
     * The object initializer runs on first access, so WarpEditorGuiConfig.cfg is loaded before any
     * open() reads it.
     */
    init { WarpEditorGuiConfig.load() }

    /**
     * open() reads WarpEditorGuiConfig.cfg again on every call, so screens opened after a reload
     * use the new layout.
     */
    fun reload() = WarpEditorGuiConfig.reload()

    private const val EDIT_PERMISSION = "shadowessentials.editor.warp"

    /**
     * A null or blank displayName falls back to the id. Coordinates are cut toward zero by toInt,
     * so x = -12.7 shows as "-12". A null permission shows as "-".
     */
    private fun applyWarpBasePlaceholders(template: String, warp: WarpData): String {
        val shownName = warp.displayName?.takeIf { it.isNotBlank() } ?: warp.id
        return template
            .replace("%id%", warp.id)
            .replace("%display_name%", shownName)
            .replace("%display%", shownName)
            .replace("%world%", warp.world)
            .replace("%x%", warp.x.toInt().toString())
            .replace("%y%", warp.y.toInt().toString())
            .replace("%z%", warp.z.toInt().toString())
            .replace("%permission%", warp.permission ?: "-")
    }

    /**
     * If the config has no lore templates, the warp's own lore is returned as it is, with no
     * placeholders applied. Otherwise, a template without %description% becomes one line. A
     * template with it becomes one line per lore entry.
     */
    private fun buildInfoLore(cfg: WarpEditorInfoCfg, warp: WarpData): List<String> {
        val desc = warp.lore.takeIf { it.isNotEmpty() } ?: emptyList()
        if (cfg.lore.isEmpty()) return desc

        val out = mutableListOf<String>()
        for (template in cfg.lore) {
            if (!template.contains("%description%")) {
                out.add(applyWarpBasePlaceholders(template, warp))
                continue
            }
            // A %description% template is dropped completely when the warp has no lore, so no
            // empty prefix or suffix line is left behind.
            if (desc.isEmpty()) continue
            val prefix = template.substringBefore("%description%")
            // The split is made at the first %description% only. Example: with the template "&7>
            // %description%!" and lore ["a","b"], the output is "&7> a!" and "&7> b!".
            // Placeholders are applied after joining, so they also work inside lore lines.
            val suffix = template.substringAfter("%description%", "")
            for (line in desc) {
                out.add(applyWarpBasePlaceholders(prefix + line + suffix, warp))
            }
        }
        return out
    }

    /**
     * The warp's own iconMaterial wins when it is not blank. Next comes the configured icon, and
     * last the ender pearl fallback.
     */
    private fun warpItemIconOrDefault(cfgIcon: String, warp: WarpData): String {
        val override = warp.iconMaterial
        if (!override.isNullOrBlank()) return override
        return cfgIcon.ifBlank { "minecraft:ender_pearl" }
    }

    private fun makeInfoItem(cfg: WarpEditorInfoCfg, warp: WarpData): class_1799 =
        GuiUtils.makeItem(
            material = warpItemIconOrDefault(cfg.icon, warp),
            name = applyWarpBasePlaceholders(cfg.name, warp),
            lore = buildInfoLore(cfg, warp),
            modelData = cfg.modelData,
            glow = cfg.glow,
            hideAdditionalTooltip = cfg.hideAdditionalTooltip,
            hideTooltip = cfg.hideTooltip
        )

    /**
     * Buttons take their name and lore straight from config, with no warp placeholders applied.
     */
    private fun makeButton(b: WarpEditorButtonCfg): class_1799 =
        GuiUtils.makeItem(b.icon, b.name, b.lore, b.modelData, b.glow, b.hideAdditionalTooltip, b.hideTooltip)

    private fun makeFiller(f: WarpEditorFillerCfg): class_1799 =
        GuiUtils.makeItem(f.icon, f.name, f.lore, f.modelData, f.glow, f.hideAdditionalTooltip, f.hideTooltip)

    /**
     * The permission is checked before the lookup. Each failure sends its own lang message and
     * opens nothing.
     */
    fun open(player: class_3222, warpId: String) {
        if (!perms.hasPermission(player.method_5671(), EDIT_PERMISSION)) {
            player.method_43496(
                LangManager.msg("noPermission", "perm" to EDIT_PERMISSION)
            )
            return
        }
        val warp = WarpManager.get(warpId) ?: run {
            player.method_43496(LangManager.msg("warpNotFound", "warp" to warpId))
            return
        }

        val s = WarpEditorGuiConfig.cfg.screen

        // Clamp to a valid chest size and round up to a full row
        val requested = s.size.coerceIn(9, 54)
        // Example: a configured size of 20 gives 20/9 = 2, plus 1, times 9 = 27. A size of 60 is
        // clamped to 54, and a size of 3 becomes 9.
        val size = if (requested % 9 == 0) requested else ((requested / 9) + 1) * 9

        val items = mutableListOf<GuiItem>()
        // Fillers are added first. The click handler uses lastOrNull, so a button that shares a
        // filler's slot is the one found on click. Filler slots outside the inventory are skipped
        // without any message.
        if (s.fillersEnabled) {
            s.fillers.forEach { f ->
                val stack = makeFiller(f)
                f.slots.forEach { slot ->
                    if (slot in 0 until size) items += GuiItem(stack.method_7972(), slot, null)
                }
            }
        }

        val info = s.info
        // If the info slot is out of range, the info item is left out, and the screen still opens.
        if (info.slot in 0 until size) {
            items += GuiItem(makeInfoItem(info, warp), info.slot, "info")
        }

        // Each button appears only when it is configured and its slot fits the size. The id given
        // here is the string the click handler switches on, so the two must stay in sync.
        s.teleportButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "tp")
        }
        s.renameButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "rename")
        }
        s.setPermissionButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "setPerm")
        }
        s.clearPermissionButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "clearPerm")
        }
        s.editLoreButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "editLore")
        }
        s.changeIconButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "icon")
        }
        s.relocateButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "relocate")
        }
        s.deleteButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "delete")
        }
        s.backButton?.let { b ->
            if (b.slot in 0 until size) items += GuiItem(makeButton(b), b.slot, "back")
        }

        // Only %id% is replaced in the title. The other warp placeholders used for the item text
        // are not applied here.
        val title = CustomColorParser.processAllFormats(
            s.title.replace("%id%", warp.id)
        ).method_10862(class_2583.field_24360.method_10978(false))

        // The screen handler type is taken from the same rounded size as the inventory, so the
        // slot counts match.
        openGui(
            player = player,
            title = title,
            guiItems = items,
            inventorySize = size,
            screenHandlerType = GuiTypes.fromSize(size),
            interaction = object : GuiInteraction {
                // A click on a filler (id null), on the info item ("info") or on an empty slot
                // matches no branch and does nothing.
                override fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean) {
                    val clicked = items.lastOrNull { it.slot == slot } ?: return
                    when (clicked.id) {
                        "tp" -> {
                            // The screen closes only if the teleport reports success. On failure
                            // the editor stays open.
                            val ok = WarpManager.teleport(player, warp.id)
                            if (ok) player.method_7346()
                        }

                        "rename" -> {
                            val title: class_2561 = LangManager.msg("warpEditorEnterDisplayName", "warp" to warp.id)
                            // The prompt starts with the current display name, or with the id when
                            // there is none.
                            val initialRaw = warp.displayName ?: warp.id
                            AnvilTextInput.open(
                                player,
                                title,
                                initialRaw,
                                { /* no-op */ },
                                "&cReset",
                                listOf("&7Reset to default (&e${warp.id}&7)."),
                                "&aConfirm",
                                listOf("&7Click to save this name.")
                            ) { raw ->
                                val trimmed = raw.trim()
                                // Blank input clears the display name, so the shown name falls
                                // back to the id.
                                val newDisplay = if (trimmed.isEmpty()) null else trimmed
                                val ok = WarpManager.setDisplayName(player, warp.id, newDisplay)
                                // Reopening fetches the warp again through WarpManager.get,
                                // because the captured warp object is from the earlier open.
                                if (ok) open(player, warp.id)
                            }
                        }

                        "relocate" -> {
                            val ok = WarpManager.relocateWarp(player, warp.id)
                            if (ok) open(player, warp.id)
                        }

                        "delete" -> {
                            // After a successful delete, this warp's editor is no longer shown,
                            // and the player goes to the first page of WarpGUI.
                            val ok = WarpManager.deleteWarp(player, warp.id)
                            if (ok) {
                                player.method_7346()
                                WarpGUI.open(player, 0)
                            }
                        }

                        "back" -> {
                            player.method_7346()
                            WarpGUI.open(player, 0)
                        }

                        "editLore" -> {
                            val title: class_2561 = LangManager.msg(
                                "warpEditorEnterLoreTitle",
                                "warp" to warp.id
                            )
                            // The multiline prompt starts with the current lore and is limited to
                            // the screen's loreMaxLines.
                            AnvilTextInput.openMultiline(
                                player = player,
                                titleRaw = title.string,
                                initialLines = warp.lore,
                                maxLines = s.loreMaxLines,
                                onCancel = { /* no-op */ }
                            ) { lines ->
                                val ok = WarpManager.setLore(player, warp.id, lines)
                                if (ok) open(player, warp.id)
                            }
                        }

                        "icon" -> {
                            // The icon comes from the stack that method_6047 returns. If
                            // method_7960 reports it as empty, the player gets
                            // warpEditorIconNoItem and nothing changes.
                            val stack = player.method_6047()
                            if (stack.method_7960()) {
                                player.method_7353(LangManager.msg("warpEditorIconNoItem"), false)
                                return
                            }
                            // The stored icon is the id string that class_7923.field_41178 gives
                            // for the stack's item, the same form that warpItemIconOrDefault later
                            // passes as a material.
                            val idStr = class_7923.field_41178.method_10221(stack.method_7909()).toString()
                            val ok = WarpManager.setIcon(player, warp.id, idStr)
                            if (ok) open(player, warp.id)
                        }

                        "setPerm" -> {
                            val title: class_2561 = LangManager.msg("warpEditorEnterPermission", "warp" to warp.id)
                            val initial = warp.permission ?: ""
                            AnvilTextInput.open(
                                player,
                                title,
                                initial,
                                { /* no-op */ },
                                "&cReset",
                                listOf("&7Click to clear the text."),
                                "&aConfirm",
                                listOf("&7Click to apply this permission.")
                            ) { raw ->
                                val trimmed = raw.trim()
                                // Blank input clears the permission, the same effect as the
                                // clearPerm button. Any other input is stored after trimming.
                                val ok = if (trimmed.isEmpty()) {
                                    WarpManager.setPermission(player, warp.id, null)
                                } else {
                                    WarpManager.setPermission(player, warp.id, trimmed)
                                }
                                if (ok) open(player, warp.id)
                            }
                        }

                        "clearPerm" -> {
                            // Unlike setPerm, this clears at once, with no prompt.
                            val ok = WarpManager.setPermission(player, warp.id, null)
                            if (ok) open(player, warp.id)
                        }
                    }
                }

                // The items and warp are captured separately by each open() call, so there is
                // nothing shared to release when the screen closes.
                override fun onGuiClose(player: class_3222) {
                    // nothing to clean up
                }
            }
        )
    }
}
