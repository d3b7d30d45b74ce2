/*
 * End-to-end scripts for the warp commands and menus, run against TestServer. Each test loads the
 * warp config, passes player commands and scripted actions (join, grant, goto, give, click, type,
 * show) to run, and checks the returned output with expect, plus lack for a line that must not
 * appear. The first test covers setting, using, deleting and paging through warps. The second
 * walks the warp editor slot by slot. The third calls run twice on one server to check a warp's
 * permission node.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Test

class WarpTest {
    /**
     * Warp config with delay and cooldown both off; each test loads it through config before its
     * first run.
     */
    private val noDelay = """{"warp": {"delayEnabled": false, "cooldownEnabled": false}}"""

    @Test
    fun `setwarp, warp, delwarp and the warps menu with pages, close, left-click teleport, right-click editor`() {
        val server = TestServer()
        server.config(noDelay)
        // Builds 28 commands for warps w01 to w28. With shop that makes 29 warps, one more than
        // the first page holds. Shop and w01 to w27 fill slots 10 to 43 (four rows of seven), and
        // w28 opens page two at slot 10.
        val many = (1..28).map { "Alice /setwarp w%02d".format(it) }
        // Bob, holding only shadowessentials.warp, gets Unknown command for /setwarp. Slot 53 is
        // Next, and 45 is then Previous. A right click on 11 asks for the editor permission, and a
        // left click there teleports him to w01 in the nether.
        val out = server.run(
            "join Alice", "join Bob", "grant Alice *", "grant Bob shadowessentials.warp", "Bob /setwarp x",
            "Alice /warps", "Alice /setwarp Shop", "goto Alice minecraft:the_nether 5 70 5", *many.toTypedArray(),
            "Bob /warp", "show Bob", "click Bob 53", "show Bob", "click Bob 45", "click Bob 11 right", "click Bob 11",
            "Alice /warps", "click Alice 10 right", "Alice /warps", "click Alice 49",
            "Alice /warp shop", "Alice /delwarp shop", "Alice /warp shop"
        )
        // Shop is reported as shop. Alice's /warp shop puts her at 0.5 64 0.5 in the overworld,
        // where she set it before the goto.
        out.expect(
            "[Bob] Unknown command", "[Alice] [SEssentials]  There are no warps set.",
            "[Alice] [SEssentials]  Warp shop has been set.", "[Alice] [SEssentials]  Warp w28 has been set.",
            "[Bob screen] opened \"Warps\"", "[Bob show] slot 10: minecraft:ender_pearl x1, name \"shop\"",
            "[Bob show] slot 43: minecraft:ender_pearl x1, name \"w27\"",
            "[Bob show] slot 45: minecraft:light_blue_stained_glass_pane", "[Bob show] slot 53: minecraft:arrow x1, name \"Next\"",
            "[Bob screen] opened \"Warps\"", "[Bob show] slot 10: minecraft:ender_pearl x1, name \"w28\"",
            "[Bob show] slot 45: minecraft:arrow x1, name \"Previous\"", "[Bob screen] opened \"Warps\"",
            "[Bob] [SEssentials]  You don't have permission for shadowessentials.editor.warp.",
            "[Bob] [SEssentials]  Teleported to warp w01.", "[Bob screen] closed \"Warps\"",
            "[Bob moved] minecraft:the_nether 5 70 5",
            "[Alice screen] opened \"Warps\"", "[Alice screen] opened \"Warp » shop\"",
            "[Alice screen] opened \"Warps\"", "[Alice screen] closed \"Warps\"",
            "[Alice moved] minecraft:overworld 0.5 64 0.5", "[Alice] [SEssentials]  Warp shop has been deleted.",
            "[Alice] [SEssentials]  Warp shop was not found."
        )
    }

    @Test
    fun `the warp editor renames, sets a permission, edits lore, takes the icon, relocates, clears, teleports, goes back, deletes`() {
        val server = TestServer()
        server.config(noDelay)
        // Alice's editor clicks are 10 name, 14 permission, 11 lore, 12 icon from the held item,
        // 13 relocate, 15 clear permission, 22 teleport, 31 back and 16 delete. Each anvil text is
        // confirmed by clicking slot 2. In the lore editor each line is confirmed the same way and
        // slot 1 ends it, giving 2 lines.
        val out = server.run(
            "join Alice", "join Bob", "grant Alice *", "grant Bob shadowessentials.warp", "Alice /setwarp Shop",
            "Alice /warp", "click Alice 10 right", "click Alice 10", "show Alice", "type Alice &bShiny Shop", "click Alice 2",
            "click Alice 14", "type Alice vip.shop", "click Alice 2", "Bob /warp shop",
            "click Alice 11", "type Alice First line", "click Alice 2", "type Alice Second", "click Alice 2", "click Alice 1",
            "give Alice minecraft:diamond", "click Alice 12", "goto Alice minecraft:the_nether 5 70 5", "click Alice 13",
            "click Alice 15", "Bob /warp shop", "goto Alice minecraft:overworld 3 64 3", "click Alice 22",
            "Alice /warp", "show Alice", "click Alice 10 right", "click Alice 31", "click Alice 10 right", "click Alice 16"
        )
        out.expect(
            "[Alice screen] opened \"Warp » shop\"", "[Alice screen] opened \"Warp name » shop\" (minecraft:anvil",
            "[Alice show] slot 0: minecraft:paper x1, name \"Reset\", lore \"Reset to default (shop).\"",
            "[Alice] [SEssentials]  Display name for warp shop set to Shiny Shop.", "[Alice screen] opened \"Warp » shop\"",
            "[Alice screen] opened \"Warp permission » shop\" (minecraft:anvil",
            "[Alice] [SEssentials]  Warp shop now requires permission vip.shop.", "[Alice screen] opened \"Warp » shop\"",
            "[Bob] [SEssentials]  You don't have permission (vip.shop) to use warp shop.",
            "[Alice screen] opened \"Warp lore » shop\" (minecraft:anvil",
            "[Alice] [SEssentials]  Lore for warp shop set (2 lines).", "[Alice screen] opened \"Warp » shop\"",
            "[Alice] [SEssentials]  Icon for warp shop set to minecraft:diamond.",
            "[Alice] [SEssentials]  Warp shop has been relocated to your current position.",
            "[Alice] [SEssentials]  Warp shop no longer requires a permission.",
            "[Bob moved] minecraft:the_nether 5 70 5",
            "[Alice screen] closed \"Warp » shop\"", "[Alice moved] minecraft:the_nether 5 70 5",
            "[Alice show] slot 10: minecraft:diamond x1, name \"Shiny Shop\", lore \"World: minecraft:the_nether\" | " +
                "\"Pos: 5, 70, 5\" | \"Permission: -\" | \"\" | \"Description:\" | \"First line\" | \"Second\"",
            "[Alice screen] opened \"Warp » shop\"", "[Alice screen] opened \"Warps\"",
            "[Alice screen] opened \"Warp » shop\"", "[Alice] [SEssentials]  Warp shop has been deleted.",
            "[Alice] [SEssentials]  There are no warps set."
        )
    }

    @Test
    fun `a warp's permission node admits only players granted it, and survives a new setwarp and a restart`() {
        val server = TestServer()
        server.config(noDelay)
        val users = listOf("Bob", "Carol").flatMap { listOf("join $it", "grant $it shadowessentials.warp") }
        server.run(
            "join Alice", "grant Alice *", *users.toTypedArray(), "grant Bob vip.node", "Alice /setwarp vip",
            "Alice /warp", "click Alice 10 right", "click Alice 14", "type Alice vip.node", "click Alice 2",
            "goto Alice minecraft:the_nether 5 70 5", "Alice /setwarp vip", "Carol /warp vip", "join Dave", "Dave /warp vip"
        ).expect(
            "[Alice] [SEssentials]  Warp vip now requires permission vip.node.", "[Alice] [SEssentials]  Warp vip has been set.",
            "[Carol] [SEssentials]  You don't have permission (vip.node) to use warp vip.", "[Dave] Unknown command"
        )
        // A second run on the same server: Bob and Carol join and get their grants again, and Bob
        // also gets vip.node. Bob lands at the nether spot of the second setwarp, while Carol is
        // still refused.
        val out = server.run(*users.toTypedArray(), "grant Bob vip.node", "Carol /warp vip", "Bob /warp vip")
        out.expect(
            "[Carol] [SEssentials]  You don't have permission (vip.node) to use warp vip.",
            "[Bob] [SEssentials]  Teleported to warp vip.", "[Bob moved] minecraft:the_nether 5 70 5"
        )
        out.lack("[Carol moved]")
    }
}
