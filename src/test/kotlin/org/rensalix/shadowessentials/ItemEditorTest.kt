/*
 * Checks the item editor commands on Alice's held item through the main-hand lines of show on a
 * TestServer. The first test chains edits and clears them again, on a sword, a leather chestplate
 * and a rocket. The second checks argument bounds, clamping of amount and durability, and lore
 * line positions. The third checks that edits which do not fit the held item are refused and leave
 * it as it was.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ItemEditorTest {
    /** The main-hand lines of Alice's `show`s, in order. */
    private fun Output.hands() = lines.filter { it.startsWith("[Alice show] main hand") }

    /**
     * Asserts that every part is present and no lacked word is, and the failure message names both
     * lists.
     */
    private fun String.has(vararg parts: String, lacks: List<String> = emptyList()) =
        assertTrue(parts.all { it in this } && lacks.none { it in this }) { "${parts.toList()} / not $lacks in:\n$this" }

    @Test
    fun `itemeditor and ie edit the held stack`() {
        val hands = TestServer().run(
            "join Alice", "grant Alice *", "give Alice minecraft:diamond_sword",
            "Alice /itemeditor rename &cFire <gradient:#FF0000:#00FF00>Blade</gradient>",
            "Alice /ie lore add 1 &7first", "Alice /ie lore add 1 top", "Alice /ie lore edit 2 edited",
            "Alice /ie durability 100", "Alice /ie enchant minecraft:sharpness 5",
            "Alice /ie attribute minecraft:generic.attack_damage 3.5 mainhand add false",
            "Alice /ie potioncolor 1 2 3", "Alice /ie modeldata set 42", "Alice /ie unbreakable true", "show Alice",
            "Alice /ie lore remove 1", "Alice /ie name clear", "Alice /ie modeldata clear", "Alice /ie unbreakable false",
            "show Alice",
            "Alice /ie rename x", "Alice /ie name reset", "Alice /ie lore clear", "show Alice",
            "give Alice minecraft:leather_chestplate", "Alice /ie leathercolor 255 128 0 true",
            "Alice /ie trim minecraft:coast minecraft:gold", "show Alice",
            "give Alice minecraft:firework_rocket", "Alice /ie fireworkpower 2", "Alice /ie amount 20", "show Alice",
        ).hands()
        // The colour codes and gradient tag are gone from the name, an add operation is stored as
        // add_value, the final false of the attribute command hides it from the tooltip, and 1 2 3
        // becomes #010203.
        hands[0].has(
            "custom_name=Fire Blade", "lore=[top, edited]", "damage=1461", "enchantments={minecraft:sharpness=5}",
            "minecraft:generic.attack_damage 3.5 add_value mainhand", "show_in_tooltip=false",
            "custom_color=#010203", "custom_model_data=42", "unbreakable=",
        )
        hands[1].has("lore=[edited]", "damage=1461", lacks = listOf("custom_name", "custom_model_data", "unbreakable"))
        // Rename followed by name reset leaves no custom name, and lore clear removes the lore,
        // while the enchantment stays.
        hands[2].has("sharpness", lacks = listOf("custom_name", "lore"))
        // 255 128 0 is written as #FF8000.
        hands[3].has("dyed_color={rgb=#FF8000", "trim={pattern=minecraft:coast, material=minecraft:gold}")
        hands[4].has("firework_rocket x20", "flight_duration=2")
    }

    @Test
    fun `arguments out of bounds are refused, counts and durability are clamped, lore lines must exist`() {
        // The first five commands are refused by the argument bounds themselves: amount from 1,
        // enchantment level and colour channels up to 255, rocket power up to 3, and model data
        // from 0.
        val out = TestServer().run(
            "join Alice", "grant Alice *", "give Alice minecraft:diamond_sword",
            "Alice /ie amount 0", "Alice /ie enchant minecraft:sharpness 256", "Alice /ie leathercolor 256 0 0 true",
            "Alice /ie fireworkpower 4", "Alice /ie modeldata set -1",
            "Alice /ie amount 5", "Alice /ie durability 0", "show Alice", "Alice /ie durability 5000", "show Alice",
            "Alice /ie lore add 2 a", "Alice /ie lore remove 1", "Alice /ie lore add 1 a", "Alice /ie lore add 2 b",
            "Alice /ie lore add 4 c", "Alice /ie lore edit 3 c", "Alice /ie lore remove 2", "Alice /ie lore remove 1",
            "show Alice",
        )
        // An amount of 5 is clamped to the sword's stack size of 1. A durability of 0 is raised to
        // 1 remaining, which is damage 1560, and 5000 is capped at 1561. Lore positions run from 1
        // to the line count plus 1 for add, and from 1 to the line count for edit and remove, so
        // on empty lore only add 1 is accepted.
        out.expect(
            "Integer must not be less than 1, found 0", "Integer must not be more than 255, found 256",
            "Integer must not be more than 255, found 256", "Integer must not be more than 3, found 4",
            "Integer must not be less than 0, found -1", "Stack amount set to 1.",
            "damage=1560", "Remaining durability set to 1561.",
            "Invalid lore line index.", "Invalid lore line index.", "Added lore line at 1.", "Added lore line at 2.",
            "Invalid lore line index.", "Invalid lore line index.", "Removed lore line 2.", "Removed lore line 1.",
        )
        val hands = out.hands()
        // At full durability no damage value is shown.
        hands[1].has(lacks = listOf("damage="))
        hands[2].has(lacks = listOf("lore"))
    }

    @Test
    fun `edits that do not fit the held item are refused and leave it unchanged`() {
        // With an empty hand, rename and enchant are refused. After unbreakable true, durability
        // is refused as it was for the apple. Names of slots and operations are accepted in
        // capitals.
        val out = TestServer().run(
            "join Alice", "grant Alice *", "Alice /ie rename x", "Alice /ie enchant minecraft:sharpness 1",
            "give Alice minecraft:apple", "Alice /ie durability 5",
            "give Alice minecraft:diamond_sword", "Alice /ie trim minecraft:coast minecraft:gold",
            "Alice /ie leathercolor 1 2 3 true", "Alice /ie fireworkpower 1", "Alice /ie enchant minecraft:protection 1",
            "Alice /ie enchant minecraft:nothing 1", "Alice /ie attribute minecraft:nope 1 any add true",
            "Alice /ie attribute minecraft:generic.armor 1 hand add true",
            "Alice /ie attribute minecraft:generic.armor 1 any plus true",
            "Alice /ie unbreakable true", "Alice /ie durability 5", "show Alice",
            "give Alice minecraft:diamond_chestplate", "Alice /ie leathercolor 1 2 3 true",
            "Alice /ie trim minecraft:nope minecraft:gold", "Alice /ie trim minecraft:coast minecraft:nope",
            "Alice /ie attribute minecraft:generic.armor 2 CHEST ADD_VALUE true",
        )
        // The sword ends with only the unbreakable component, so none of the refused edits left a
        // trace on it. The added attribute is reported with its amount as 2.0 and its slot and
        // operation in lower case.
        out.expect(
            "You must hold an item in your main hand.", "You must hold an item to enchant.",
            "This item does not have durability.", "You must hold an armor item.",
            "This item cannot be dyed like leather armor.", "You must hold a firework rocket.",
            "That enchantment cannot be applied to this item.", "Unknown enchantment minecraft:nothing.",
            "Unknown attribute minecraft:nope.", "Invalid attribute slot hand.", "Invalid attribute operation plus.",
            "Unbreakable set to true.", "This item does not have durability.",
            "[Alice show] main hand minecraft:diamond_sword x1 {minecraft:unbreakable={show_in_tooltip=true}}",
            "This item cannot be dyed like leather armor.", "Invalid trim pattern minecraft:nope.",
            "Invalid trim material minecraft:nope.", "Added attribute minecraft:generic.armor (2.0, chest, add_value).",
        )
    }
}
