/*
 * Checks permission handling by feeding a TestServer scripted console lines and matching what it
 * prints. The first test follows Bob through refusals, one grant, and a use that still needs a
 * second node. The second test builds a script from the table, one fresh player per row. Each
 * player tries the command, gets the node and tries again. The test then reads back each player's
 * lines and counts the console refusals.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PermissionTest {
    @Test
    fun `a player needs the provider's grant, the console does not`() {
        // Lines with no player prefix, such as "/se reload" and "/invsee Bob", run from the
        // console. The expected texts must appear in this order. A refusal can show as the mod's
        // permission message or as "Unknown command" or "Incorrect argument", depending on the
        // command. Granting heal leaves "/heal Alice" refused for heal.others.
        TestServer().run(
            "join Alice", "join Bob", "Bob /heal", "Bob /anvil", "Bob /ie rename x",
            "grant Bob shadowessentials.heal", "Bob /heal", "Bob /heal Alice", "/se reload", "/invsee Bob",
        ).expect(
            "[Bob] [SEssentials]  You don't have permission for shadowessentials.heal.", "[Bob] Unknown command",
            "[Bob] Incorrect argument", "[Bob] [SEssentials]  You have been healed.",
            "You don't have permission for shadowessentials.heal.others.", "[console] [SEssentials]  Config & language reloaded.",
            "[console] This command can only be used by players.",
        )
    }

    /**
     * Each row pairs a command, written without its slash, with the node suffix after
     * "shadowessentials." that should unlock it. Aliases such as clearinventory and ec map to the
     * same node as their main command.
     */
    private val table = listOf(
        "invsee Bob" to "invsee", "invseeedit Bob" to "invsee.edit", "invseeoffline Carol" to "invsee.offline",
        "ie rename x" to "item.rename", "ie name clear" to "item.rename", "ie lore clear" to "item.lore",
        "ie amount 1" to "item.amount", "ie unbreakable true" to "item.unbreakable", "ie durability 1" to "item.durability",
        "ie enchant minecraft:sharpness 1" to "item.enchant",
        "ie attribute minecraft:generic.armor 1 any add true" to "item.attribute",
        "ie leathercolor 1 1 1 true" to "item.leathercolor", "ie potioncolor 1 1 1" to "item.potioncolor",
        "ie fireworkpower 1" to "item.fireworkpower", "ie trim minecraft:coast minecraft:gold" to "item.trim",
        "ie modeldata clear" to "item.modeldata", "enchant set minecraft:sharpness 1" to "enchant", "speed reset" to "speed",
        "repair" to "repair", "repair all" to "repair.all", "heal" to "heal", "heal Bob" to "heal.others", "feed" to "feed", "feed Bob" to "feed.others",
        "clear" to "clear", "clearinventory" to "clear", "clear Bob" to "clear.others", "near" to "near", "seen Bob" to "seen",
        "anvil" to "anvil", "cartography" to "cartography", "stonecutter" to "stonecutter", "grindstone" to "grindstone",
        "loom" to "loom", "craft" to "craft", "enderchest" to "enderchest", "ec" to "enderchest",
    )

    @Test
    fun `each command asks its own node, and the console passes every node`() {
        // Bob stays online as the target of the rows aimed at a player. Carol joins and leaves, so
        // "invseeoffline Carol" has an offline player to open.
        val lines = mutableListOf("join Bob", "join Carol", "leave Carol")
        // Row i gets its own player Pi, so no grant leaks into another row. The last line repeats
        // the command from the console, which must be refused because a player is needed.
        table.forEachIndexed { i, (cmd, node) ->
            lines += listOf("join P$i", "P$i /$cmd", "grant P$i shadowessentials.$node", "P$i /$cmd", "/$cmd")
        }
        val out = TestServer().run(*lines.toTypedArray())
        table.forEachIndexed { i, (cmd, node) ->
            val mine = out.lines.filter { it.startsWith("[P$i]") || it.startsWith("[P$i ") }
            // The first line must be a refusal. It is null when the player printed nothing, and
            // then the assert fails.
            val refused = mine.firstOrNull()?.let {
                "permission for shadowessentials.$node." in it || "Unknown command" in it || "Incorrect argument" in it
            }
            // The second line must be a success: either a mod message that is not about
            // permission, or a "screen] opened" line for the block menus.
            val allowed = mine.getOrNull(1)?.let { ("[SEssentials]" in it && "permission" !in it) || "screen] opened" in it }
            assertTrue(refused == true && allowed == true) { "/$cmd with $node:\n" + mine.joinToString("\n") }
        }
        // Every row's console run must give the players-only message exactly once, so the count
        // equals the table's 37 rows.
        assertEquals(table.size, out.lines.count { it == "[console] This command can only be used by players." })
    }
}
