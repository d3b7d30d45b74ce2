/*
 * Runs scripted joins, teleports, deaths and commands on a TestServer and checks the output lines
 * for /back. One test covers where /back leads and the delay, wait message, teleport sound and
 * world refusal that go with it. The other covers the world allow list and the daily use limit.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Test

class BackTest {
    @Test
    fun `back leads to the death spot after a respawn and to where a teleport started`() {
        val server = TestServer()
        // A one-second delay, and the end is absent from the allowed worlds, so the last /back is
        // refused.
        server.config("""{"back": {"delaySeconds": 1, "allowWorlds": ["minecraft:overworld", "minecraft:the_nether"]}}""")
        val out = server.run(
            "join Alice", "grant Alice *", "grant Bob *", "Alice /back",
            "goto Alice minecraft:the_nether 10 70 10", "Alice /setspawn",
            "goto Alice minecraft:overworld 7 65 7", "kill Alice", "respawn Alice",
            "join Bob", // a first join: moved to the spawn from where he stood
            "Alice /back", "Alice /back", "Bob /back", "wait 1.3",
            "goto Alice minecraft:the_end 0 64 0", "Alice /back"
        )
        // Alice respawns at the nether spawn, yet her first /back goes to the overworld spot where
        // she died; a second /back straight after it gets the wait message.
        out.expect(
            "[Alice] [SEssentials]  No previous location saved.",
            "[Alice moved] minecraft:the_nether 10 70 10", "[Bob moved] minecraft:the_nether 10 70 10",
            "[Alice actionbar] [SEssentials]  Teleporting in 1 seconds...",
            "[Alice] [SEssentials]  You must wait",
            "[Alice moved] minecraft:overworld 7 65 7", "[Alice sound] minecraft:entity.enderman.teleport",
            "[Alice] [SEssentials]  You cannot use /back in this world."
        )
        // Bob's lines are matched in their own call: his /back takes him from the spawn he was
        // moved to on his first join back to the overworld spot where he joined.
        out.expect("[Bob moved] minecraft:the_nether", "[Bob moved] minecraft:overworld 0.5 64 0.5")
    }

    @Test
    fun `back keeps to its worlds and its daily limit`() {
        val server = TestServer()
        // With delays and cooldown off, each teleport happens at once, and one /back a day is
        // allowed.
        server.config(
            """{"spawn": {"delayEnabled": false}, "back": {"delayEnabled": false, "cooldownEnabled": false,
            "dailyBacksEnabled": true, "dailyBacks": 1, "allowWorlds": ["minecraft:overworld"]}}"""
        )
        // The refused /back does not use up the daily allowance, because the later /back still
        // succeeds before the limit message.
        server.run(
            "join Alice", "grant Alice *", "Alice /setspawn",
            "goto Alice minecraft:the_nether 5 70 5", "Alice /spawn", "Alice /back", // the back target's world is not allowed
            "goto Alice minecraft:overworld 9 64 9", "Alice /spawn", "Alice /back", "Alice /back"
        ).expect(
            "[Alice moved] minecraft:overworld 0.5 64 0.5", "[Alice] [SEssentials]  You cannot use /back in this world.",
            "[Alice moved] minecraft:overworld 0.5 64 0.5", "[Alice moved] minecraft:overworld 9 64 9",
            "[Alice] [SEssentials]  You have reached the daily limit of 1 /back uses."
        )
    }
}
