/*
 * Sends tab-completion requests through a TestServer and checks the offered suggestions. One test
 * covers player names, saved homes and warps, registry ids and the item editor's fixed words. The
 * other checks that the offered commands follow the player's granted permissions.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CompletionTest {
    @Test
    fun `completes players, homes, warps and the item editor's ids`() {
        // Suggestions filter by what has been typed, so /heal B offers only Bob. Lines without a
        // player tag are parts of longer suggestion lists, and they check that neighbouring ids
        // appear side by side in alphabetical order.
        TestServer().run(
            "join Alice", "join Bob", "grant Alice *", "Alice /sethome base", "Alice /setwarp market",
            "complete Alice /invsee ", "complete Alice /heal B", "complete Alice /home ", "complete Alice /warp ",
            "complete Alice /ie enchant ", "complete Alice /enchant set ", "complete Alice /ie attribute ",
            "complete Alice /ie attribute minecraft:generic.armor 1 ", "complete Alice /ie attribute minecraft:generic.armor 1 any ",
            "complete Alice /ie trim ", "complete Alice /ie trim minecraft:coast ", "complete Alice /ie ",
        ).expect(
            "[Alice complete] Alice Bob", "[Alice complete] Bob", "[Alice complete] base", "[Alice complete] market",
            "minecraft:protection minecraft:punch", "minecraft:sharpness minecraft:silk_touch",
            "minecraft:generic.armor minecraft:generic.armor_toughness minecraft:generic.attack_damage",
            "[Alice complete] any chest feet head legs mainhand offhand",
            "[Alice complete] add add_mult add_value addition base_mult multiply_base multiply_total total_mult",
            "minecraft:bolt minecraft:coast minecraft:dune", "minecraft:diamond minecraft:emerald minecraft:gold",
            "[Alice complete] amount attribute durability enchant fireworkpower leathercolor lore modeldata name potioncolor rename trim unbreakable",
        )
    }

    @Test
    fun `completion offers only what the player is granted`() {
        // Bob starts with no grants: /ie offers nothing while /back is offered, and each grant
        // adds just its own root or subcommand.
        val out = TestServer().run(
            "join Bob", "complete Bob /ie ", "complete Bob /", "grant Bob shadowessentials.item.trim",
            "grant Bob shadowessentials.anvil", "complete Bob /ie ", "complete Bob /",
        )
        out.expect("[Bob complete] (none)", "[Bob complete] back", "[Bob complete] trim", "[Bob complete] anvil back")
        // Picks out the lines that list root commands, since those are the ones that contain ie.
        val roots = out.lines.filter { it.startsWith("[Bob complete] ") && " ie " in it }
        // The leading space keeps a gated name from matching the tail of some other word.
        for (gated in listOf("invsee", "cartography", "enderchest")) roots.forEach { assertTrue(" $gated" !in it, it) }
        // Exactly two root listings must exist, and the first one, from before the anvil grant,
        // must not offer anvil.
        assertTrue(" anvil " !in roots[0] && roots.size == 2, roots.toString())
    }
}
