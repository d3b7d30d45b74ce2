/*
 * Tests the spawn module: the /spawn countdown with its action bar, sounds and particles, and the
 * teleports to the set spawn on a first join and on every respawn. The second run reuses the same
 * TestServer folder, so the saved spawn must survive a restart.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Test

class SpawnTest {
    @Test
    fun `spawn counts down on the action bar with a ding, then teleports with sound and particles`() {
        val server = TestServer()
        // A two-second delay gives two countdown steps, each with a pling, before the teleport at
        // wait 2.3.
        server.config("""{"spawn": {"delaySeconds": 2}}""")
        val out = server.run(
            "join Alice", "grant Alice *", "goto Alice minecraft:the_nether 10 70 10", "Alice /setspawn",
            "goto Alice minecraft:overworld 3 64 3", "Alice /spawn", "wait 2.3", "show Alice"
        )
        out.expect(
            "[Alice] [SEssentials]  Spawn set.",
            "[Alice actionbar] [SEssentials]  Teleporting in 2 seconds...", "[Alice sound] minecraft:block.note_block.pling",
            "[Alice actionbar] 1 seconds left...", "[Alice sound] minecraft:block.note_block.pling",
            "[Alice moved] minecraft:the_nether 10 70 10", "[Alice sound] minecraft:entity.enderman.teleport",
            "[Alice particles] minecraft:portal x50", "[Alice show] world minecraft:the_nether, position 10 70 10"
        )
        // This is checked apart from the ordered list, so it may appear anywhere in the output.
        out.expect("[Alice] [SEssentials]  Teleported to spawn.")
    }

    @Test
    fun `a first join and every respawn go to the spawn, also after a restart`() {
        val server = TestServer()
        // The join and the respawn come before any spawn is set, then the spawn is set in the
        // nether for the next run.
        val before = server.run(
            "join Alice", "grant Alice *", "kill Alice", "respawn Alice",
            "goto Alice minecraft:the_nether 10 70 10", "Alice /setspawn", "goto Alice minecraft:overworld 3 64 3"
        )
        before.lack("[Alice moved]") // no spawn set at the join and the respawn
        // Bob's first join and Alice's respawn go to the nether spawn, while Alice's rejoin keeps
        // her last position.
        server.run("join Bob", "join Alice", "show Alice", "kill Alice", "respawn Alice").expect(
            "[Bob moved] minecraft:the_nether 10 70 10",
            "[Alice show] world minecraft:overworld, position 3 64 3", // not a first join: stays where she left
            "[Alice moved] minecraft:the_nether 10 70 10"
        )
    }
}
