/*
 * Does the actual work for the enchant, heal, feed, clear and near commands on a given player,
 * leaving permission and config checks to MiscCommands. setEnchantInHand and nearList build the
 * localized reply themselves, clearInventory returns a count, and heal and feed return nothing, so
 * their callers send the messages.
 */
package org.rensalix.shadowessentials.modules.misc

import net.minecraft.class_1887
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.class_6880
import net.minecraft.class_7924
import net.minecraft.class_9304
import net.minecraft.class_9334
import org.rensalix.shadowessentials.core.lang.LangManager

/**
 * Sammlung kleiner Helfer-Funktionen für /enchant, /heal, /feed, /clearinventory und /near.
 * Keine Permissions hier.
 */
object MiscManager {

    // ----------------------------------------------------------------------
    // /enchant
    // ----------------------------------------------------------------------
    fun setEnchantInHand(p: class_3222, enchantId: class_2960, level: Int): class_2561 {
        val stack = p.method_6047()
        // An empty held stack stops here with enchantNoItem, before any registry lookup.
        if (stack.method_7960()) return LangManager.msg("enchantNoItem")

        // Uses the same registry key as ENCH_SUGGEST; an id without an entry gives an empty
        // Optional, which orElse(null) and the elvis turn into enchantInvalid.
        val reg = p.field_13995.method_30611().method_30530(class_7924.field_41265)

        @Suppress("RemoveRedundantQualifierName")
        val holder: class_6880.class_6883<class_1887> =
            reg.method_40264(class_5321.method_29179(class_7924.field_41265, enchantId))
                .orElse(null)
                ?: return LangManager.msg("enchantInvalid", "enchant" to enchantId.toString())

        // The applicability test runs on the held stack, and when it fails the stack is returned
        // to the caller unchanged.
        if (!holder.comp_349().method_8192(stack)) {
            return LangManager.msg("enchantNotApplicable")
        }

        // Standard Enchant-API (mit Holder)
        stack.method_7978(holder, level)

        // Enchantment-Komponente erneut am Item setzen
        val enchants = stack.method_57825(class_9334.field_49633, class_9304.field_49385)
        // Reads the component with class_9304.field_49385 as the default and writes it back under
        // the same key, so the key is present on the stack afterwards.
        stack.method_57379(class_9334.field_49633, enchants)

        return LangManager.msg("enchantSet", "enchant" to enchantId.toString(), "level" to level.toString())
    }

    // ----------------------------------------------------------------------
    // /heal & /feed
    // ----------------------------------------------------------------------
    /** Heilt den Spieler, entfernt alle Effekte und stillt den Hunger. */
    fun heal(p: class_3222) {
        // Sets the value from method_6063() through method_6033, calls method_6012, then writes 20
        // and 20f exactly as feed does; feed is heal's last two steps.
        p.method_6033(p.method_6063())
        p.method_6012()
        p.method_7344().method_7580(20)
        p.method_7344().method_7581(20f)
    }

    /** Stillt nur den Hunger. */
    fun feed(p: class_3222) {
        p.method_7344().method_7580(20)
        p.method_7344().method_7581(20f)
    }

    // ----------------------------------------------------------------------
    // /clearinventory
    // ----------------------------------------------------------------------
    /** Leert Inventar, Rüstung und Nebenhand. @return Anzahl geleerter Stacks */
    fun clearInventory(p: class_3222): Int {
        var c = 0
        // Each non-empty stack gets count 0 and adds 1, so three full stacks return 3 and an
        // already empty inventory returns 0.
        p.method_31548().field_7547.forEach { if (!it.method_7960()) { it.method_7939(0); c++ } }
        p.method_31548().field_7548.forEach  { if (!it.method_7960()) { it.method_7939(0); c++ } }
        p.method_31548().field_7544.forEach{ if (!it.method_7960()) { it.method_7939(0); c++ } }
        return c
    }

    // ----------------------------------------------------------------------
    // /near
    // ----------------------------------------------------------------------
    fun nearList(center: class_3222, radius: Double): class_2561 {
        // Keeps every listed player except center who is in the same world object and within
        // radius by method_19771 on the two positions, sorted ascending by method_5858(center).
        val players = center.field_13995.method_3760().method_14571()
            .filter { it != center && it.method_37908() == center.method_37908() }
            .filter { it.method_24515().method_19771(center.method_24515(), radius) }
            .sortedBy { it.method_5858(center) }

        if (players.isEmpty()) return LangManager.msg("nearNone")

        val text = players.mapIndexed { i, pl ->
            val d = kotlin.math.ceil(center.method_5739(pl) * 10.0) / 10.0
            buildString {
                // The separator is prepended to every entry after the first and the parts joined
                // with an empty string, giving e.g. "A(3.0m), B(12.4m)".
                if (i > 0) append(", ")
                append(pl.method_5477().string)
                append("(").append(d).append("m")
                append(")")
            }
        }.joinToString("")

        return LangManager.msg("nearList", "list" to text)
    }
}
