/*
 * Builds item stacks for GUI slots and turns slot expressions into slot indices. makeItem is the
 * one path that sets stack data, and makeButton and makeFiller just forward a config's fields to
 * it. parseSlots is independent of the item helpers and returns positions that all lie inside 0 to
 * size-1.
 */
package org.rensalix.shadowessentials.core.gui

import kotlin.math.max
import kotlin.math.min
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3902
import net.minecraft.class_7923
import net.minecraft.class_9280
import net.minecraft.class_9290
import net.minecraft.class_9334
import org.rensalix.shadowessentials.core.text.CustomColorParser

object GuiUtils {

    /** ItemStack creation based on an arbitrary material-ID string. */
    fun makeItem(
        material: String,
        name: String,
        lore: List<String> = emptyList(),   // kann leer sein, wenn du kein Lore wolltest
        modelData: Int? = null,
        glow: Boolean = false,
        hideAdditionalTooltip: Boolean = true,
        hideTooltip: Boolean = false        // falls true: gesamten Tooltip ausblenden (vanilla)
    ): class_1799 {
        val id = class_2960.method_60654(material)
        val stack = class_1799(class_7923.field_41178.method_10223(id))

        stack.method_57379(
            class_9334.field_49631,
            CustomColorParser.processAllFormats(name).method_10862(
                class_2583.field_24360.method_10978(false) )
        )

        // Empty lore sets no lore component at all, and every line gets the same styling as the
        // name.
        if (lore.isNotEmpty()) {
            val loreLines: List<class_2561> = lore.map {
                CustomColorParser.processAllFormats(it).method_10862(
                    class_2583.field_24360.method_10978(false) )
            }
            stack.method_57379(class_9334.field_49632, class_9290(loreLines))
        }

        // A null modelData, like glow set to false, leaves the stack without that component.
        modelData?.let {
            stack.method_57379(class_9334.field_49637, class_9280(it))
        }

        if (glow) {
            stack.method_57379(class_9334.field_49641, true)
        }

        // Because this flag defaults to true, stacks get the field_49638 component unless the
        // caller passes false; it is independent of hideTooltip below.
        if (hideAdditionalTooltip) {
            // einzelne Bits (z.B. Verzauberungen) ausblenden
            stack.method_57379(class_9334.field_49638, class_3902.field_17274)
        }
        if (hideTooltip) {
            // gesamten Vanilla-Tooltip deaktivieren
            stack.method_57379(class_9334.field_50074, class_3902.field_17274)
        }

        return stack
    }

    /** Convenience: Button → ItemStack */
    fun makeButton(b: GuiConfig.Button): class_1799 =
        makeItem(
            b.icon, b.name, b.lore,
            b.modelData, b.glow,
            b.hideAdditionalTooltip, b.hideTooltip
        )

    /** Convenience: Filler → ItemStack */
    fun makeFiller(f: GuiConfig.Filler): class_1799 =
        makeItem(
            f.icon, f.name, f.lore,
            f.modelData, f.glow,
            f.hideAdditionalTooltip, f.hideTooltip
        )

    /**
     * Parses slot strings like "0,1,2,5..7;9-11" (mixed lists + ranges).
     * Ignores invalid tokens, clamps to [0..size-1].
     */
    fun parseSlots(exprs: List<String>, size: Int): List<Int> {
        // LinkedHashSet drops duplicates while keeping first-seen order, so "3,1,3" yields [3, 1].
        val out = LinkedHashSet<Int>()
        exprs.forEach { token ->
            token.split(',', ';', ' ')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .forEach { part ->
                    val m: List<String> = part.split("..", "-")
                    // Negative bounds cannot be written: "-3" splits into "" and "3", and the
                    // blank side makes the pair ignored; "1..2..3" has three parts and fails as a
                    // single number.
                    if (m.size == 2) {
                        val a = m[0].toIntOrNull(); val b = m[1].toIntOrNull()
                        if (a != null && b != null) {
                            // Bounds may come reversed and are clamped; with size 9, "9-7" gives
                            // from 7 and to min(8, 9) = 8, so slots 7 and 8.
                            val from = max(0, min(a, b))
                            val to   = min(size - 1, max(a, b))
                            for (i in from..to) out.add(i)
                        }
                    } else {
                        part.toIntOrNull()?.let { if (it in 0..<size) out.add(it) }
                    }
                }
        }
        return out.toList()
    }
}
