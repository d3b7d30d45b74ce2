/*
 * Checks the inventory viewers through clicks and show lines on a TestServer. /invsee must leave
 * the target unchanged, while /invseeedit and /invseeoffline change it, and the offline view
 * writes to the saved player file. A fixed 54-slot layout maps armour to 0 to 3, the offhand to 4
 * and the hotbar to 45 to 53, the same online and offline. The last test covers refused names,
 * missing files, worlds that are not allowed, and the console.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class InvseeTest {
    /**
     * The screen title carries the message prefix.
     */
    private val opened = "[Alice screen] opened \"[SEssentials]  Inventory of Bob\""

    /** The top slots (0..53) of the open screen that show something other than the glass row. */
    private fun Output.slots(nth: Int): List<String> {
        // Finds each place in the output where Alice's open screen starts, takes the slot lines
        // after the nth one, keeps the top 54 slots that are not glass, and trims each to its
        // index, item and count.
        val shows = lines.indices.filter { lines[it].startsWith("[Alice show] screen") }
        val from = shows[nth] + 1
        return lines.drop(from).takeWhile { it.startsWith("[Alice show] slot") }
            .filter { it.substringAfter("slot ").substringBefore(":").toInt() < 54 && "glass" !in it }
            .map { it.substringAfter("slot ").substringBefore(", name") }
    }

    @Test
    fun `invsee is read-only and invseeedit changes reach the target`() {
        // A click on slot 45, which holds Bob's first hotbar item, moves nothing in the read-only
        // view but takes the sword in the editing view.
        TestServer().run(
            "join Alice", "join Bob", "grant Alice *", "give Bob minecraft:diamond_sword",
            "Alice /invsee Bob", "click Alice 45", "show Bob", "close Alice",
            "Alice /invseeedit Bob", "click Alice 45", "show Bob",
        ).expect(opened, "[Bob show] main hand minecraft:diamond_sword", opened, "[Bob show] main hand empty")
    }

    @Test
    fun `invseeoffline reads and writes the saved player file`() {
        // Slot 81 is Alice's first hotbar slot below the 54 top slots. The clicks lift the sword,
        // swap it for her apples, and put the apples in Bob's slot, and closing the screen saves
        // the file.
        TestServer().run(
            "join Alice", "join Bob", "grant Alice *", "give Bob minecraft:diamond_sword", "give Alice minecraft:apple 5",
            "leave Bob", "Alice /invseeoffline Bob", "show Alice",
            // take Bob's sword, put Alice's apples in its place
            "click Alice 45", "click Alice 81", "click Alice 45", "close Alice",
            "join Bob", "show Bob", "show Alice",
        ).expect(
            opened, "slot 45: minecraft:diamond_sword",
            "[Bob show] main hand minecraft:apple x5", "[Alice show] main hand minecraft:diamond_sword",
        )
    }

    @Test
    fun `offline slots map armour 100-103, offhand 150 and hotbar 0-8 to the 54-slot layout`() {
        // Items are placed through the online editor and read back offline, so both views must
        // agree on the mapping. Clicking glass slot 36 must put nothing on the cursor.
        val out = TestServer().run(
            "join Alice", "join Bob", "grant Alice *", "Alice /invseeedit Bob",
            "give Alice minecraft:diamond_helmet", "click Alice 81", "click Alice 0",
            "give Alice minecraft:diamond_boots", "click Alice 81", "click Alice 3",
            "give Alice minecraft:shield", "click Alice 81", "click Alice 4",
            "give Alice minecraft:apple 2", "click Alice 81", "click Alice 20",
            "give Alice minecraft:bread 3", "click Alice 81", "click Alice 53",
            "close Alice", "leave Bob", "Alice /invseeoffline Bob", "show Alice",
            // helmet to hotbar 5, shield to the chest slot, boots to the offhand; the glass takes no click
            "click Alice 0", "click Alice 50", "click Alice 4", "click Alice 1", "click Alice 3", "click Alice 4",
            "click Alice 36", "show Alice", "close Alice",
            "join Bob", "Alice /invseeedit Bob", "show Alice",
        )
        // The offline view shows the items at the same indexes where the online editor put them.
        assertEquals(
            listOf("0: minecraft:diamond_helmet x1", "3: minecraft:diamond_boots x1", "4: minecraft:shield x1",
                "20: minecraft:apple x2", "53: minecraft:bread x3"), out.slots(0),
        )
        val moved = listOf("1: minecraft:shield x1", "4: minecraft:diamond_boots x1", "20: minecraft:apple x2",
            "50: minecraft:diamond_helmet x1", "53: minecraft:bread x3")
        // After the offline moves and a rejoin, the online view matches the offline one, so the
        // saved file was written in the same mapping.
        assertEquals(moved, out.slots(1))
        assertEquals(moved, out.slots(2))
        out.lack("cursor minecraft:gray_stained_glass_pane")
    }

    @Test
    fun `invsee refuses unknown players, missing files and worlds not allowed`() {
        val server = TestServer()
        server.config("""{"invsee": {"allowWorlds": ["minecraft:overworld"]}}""")
        // Bob is online but has no saved file yet, so offline viewing finds no data for him. Carol
        // does have a file, but Alice is then standing in the nether, which is not allowed.
        val out = server.run(
            "join Alice", "join Bob", "join Carol", "leave Carol", "grant Alice *",
            "Alice /invseeoffline Nobody", "Alice /invseeoffline Bob", "Alice /invsee Nobody",
            "goto Bob minecraft:the_nether 0 64 0", "Alice /invsee Bob", "Alice /invseeedit Bob",
            "goto Alice minecraft:the_nether 0 64 0", "Alice /invseeoffline Carol",
            "/invsee Bob",
        )
        // A name that no one has is refused before any file is looked for. A target in a world
        // that is not allowed is refused by both live views.
        out.expect(
            "No saved inventory data found for Nobody.", "No saved inventory data found for Bob.",
            "[Alice] No player was found",
            "You cannot use invsee in this world.", "You cannot use invsee in this world.",
            "You cannot use invsee in this world.", "[console] This command can only be used by players.",
        )
        out.lack("screen] opened")
    }
}
