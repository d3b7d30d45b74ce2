/*
 * Tests startup. It checks the config, language and menu files the mod writes, and the root
 * commands it registers, seen through tab completion. It also checks that the join, leave and tick
 * listeners behind seen, fly, tempfly and the teleport delay all run.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `start writes the config, language and menu files and registers the commands`() {
        val server = TestServer()
        // "complete Alice /" lists the root commands Alice may use. With * granted, that is the
        // whole set, aliases included, in alphabetical order.
        val out = server.run("join Alice", "grant Alice *", "Alice /gmc", "show Alice", "complete Alice /")
        out.expect("game mode creative", "[Alice complete] anvil back cartography clear clearinventory craft deletehome " +
            "delhome delwarp ec enchant enderchest feed fly gamemode gm gma gmc gms gmsp grindstone heal home homes ie " +
            "invsee invseeedit invseeoffline itemeditor loom near repair se seen ses sessentials sethome setspawn " +
            "setwarp spawn speed stonecutter tempfly tpa tpaccept tpahere tpall tpcancel tpdeny warp warps")
        val cfg = server.file("config/ShadowEssentials/config.jsonc").readText()
        // The written config must carry a heading comment for each module block.
        for (block in listOf("SPAWN", "BACK", "TPA", "FLY", "TEMPFLY", "HOMES", "WARPS", "MISC", "BLOCKS", "ITEMEDITOR")) {
            assertTrue("// $block MODULE" in cfg, block)
        }
        // Each of these files must exist as a regular file after startup.
        for (f in listOf("lang/en_us.jsonc", "gui/homes_menu.json", "gui/warps_menu.json", "gui/warp_editor.json")) {
            assertTrue(server.file("config/ShadowEssentials/$f").isFile, f)
        }
    }

    @Test
    fun `every tick and connection listener runs`() {
        val server = TestServer()
        // Fly is allowed only in the overworld, so once Alice is moved to the nether the fly check
        // must refuse her. The one-second spawn delay needs ticks to finish.
        server.config("""{"spawn": {"delaySeconds": 1}, "fly": {"allowWorlds": ["minecraft:overworld"]}}""")
        val out = server.run(
            "join Alice", "grant Alice *", "join Bob", "leave Bob", "Alice /seen Bob", // SeenManager
            "Alice /setspawn", "Alice /fly", "Alice /tempfly give Alice 1m", "Alice /tempfly on",
            "goto Alice minecraft:the_nether 1 70 1", "Alice /spawn", "wait 1.3"
        )
        out.expect("Bob was last seen")
        out.expect("Tempfly enabled", "Tempfly: ") // TempFlyManager
        out.expect("You cannot use fly in this world") // FlyManager
        // The spawn was set where Alice joined, 0.5 64 0.5, and she only reaches it if the delay's
        // ticks run.
        out.expect("[Alice moved] minecraft:overworld 0.5 64 0.5") // TeleportDelayManager
    }
}
