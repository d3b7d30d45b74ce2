/*
 * Tests the TPA module. It covers sending and accepting with the teleport delay, denying and
 * cancelling for /tpa and /tpahere, the sender cooldown and /tpall. It also covers the request
 * timeout with its 5-second floor and the world allow list.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Test

class TpaTest {
    @Test
    fun `tpa, tpahere, accept after the delay, deny, cancel, cooldown, tpall and a refused player`() {
        val server = TestServer()
        // The one-second delay and two-second cooldown mean wait 1.4 ends the delay while the
        // cooldown still blocks Alice's second /tpa.
        server.config("""{"tpa": {"delaySeconds": 1, "cooldownSeconds": 2}}""")
        // The show before the wait must still find Alice in the overworld. Carol has no grants, so
        // /tpall moves her but her own /tpa is refused.
        val out = server.run(
            "join Alice", "join Bob", "join Carol", "grant Alice *", "grant Bob *",
            "goto Bob minecraft:the_nether 10 70 10", "Alice /tpa Bob", "Bob /tpaccept", "show Alice", "wait 1.4",
            "Alice /tpa Bob",
            "Bob /tpahere Alice", "Alice /tpdeny", "Bob /tpahere Alice", "Bob /tpcancel", "Alice /tpaccept",
            "goto Bob minecraft:overworld 3 64 3", "Bob /tpahere Alice", "Alice /tpaccept", "wait 1.4", "Bob /tpahere Alice",
            "goto Bob minecraft:the_nether 7 70 7", "Bob /tpall", "Carol /tpa Bob"
        )
        out.expect(
            "[Alice] [SEssentials]  TPA request sent to Bob. Expires in 60 seconds.",
            "[Bob] [SEssentials]  Alice wants to teleport to you. Use /tpaccept or /tpdeny.",
            "[Bob] [SEssentials]  You accepted TPA request from Alice.",
            "[Alice] [SEssentials]  Your TPA request has been accepted.",
            "[Alice] [SEssentials]  Teleporting in 1 seconds...",
            "[Alice show] world minecraft:overworld", // not before the delay
            "[Alice moved] minecraft:the_nether 10 70 10",
            "seconds before sending another TPA.",
            "[Alice] [SEssentials]  Bob wants you to teleport to them. Use /tpaccept or /tpdeny.",
            "[Bob] [SEssentials]  Your TPA request was denied by Alice.",
            "[Alice] [SEssentials]  You denied TPA request from Bob.",
            "[Bob] [SEssentials]  Your TPA request to Alice has been cancelled.",
            "[Alice] [SEssentials]  Bob cancelled the TPA request.",
            "[Alice] [SEssentials]  You don't have any pending TPA requests.",
            "[Alice] [SEssentials]  You accepted TPA request from Bob.",
            "[Alice moved] minecraft:overworld 3 64 3",
            "[Bob] [SEssentials]  You must wait", // the cooldown lands on the sender of a tpahere
            "[Bob] [SEssentials]  Teleporting 2 players to you...",
            "[Alice] [SEssentials]  You have been teleported to Bob.",
            "[Carol] [SEssentials]  You have been teleported to Bob.",
            "[Bob] [SEssentials]  Teleport finished.",
            "[Carol moved] minecraft:the_nether 7 70 7",
            "[Carol] [SEssentials]  You don't have permission for shadowessentials.tpa."
        )
        // This is checked apart from the ordered list, so its place among those lines is not
        // fixed.
        out.expect("[Alice] [SEssentials]  Teleported to Bob.")
        // after /tpahere the one who asked, and stayed, is told who came
        out.expect("[Bob] [SEssentials]  Teleported Alice to you.")
        // The "Teleported ... to you" message names the player who came, never the asker.
        out.lack("Teleported Bob to you.")
    }

    @Test
    fun `requests expire after the timeout, raised to at least 5 seconds, and both worlds must be allowed`() {
        val server = TestServer()
        server.config(
            """{"tpa": {"requestTimeoutSeconds": 1, "delayEnabled": false,
              "allowWorlds": ["minecraft:overworld", "minecraft:the_nether"]}}"""
        )
        // The first two requests are 5.5 s old when answered, past the 5 s floor, so they have
        // expired. Dave's request is only 1 s old when Alice accepts it. Once Bob is in the end,
        // both his /tpahere and Alice's /tpa to him are refused.
        val out = server.run(
            "join Alice", "join Bob", "join Carol", "join Dave", "grant Alice *", "grant Bob *", "grant Carol *",
            "grant Dave *", "Alice /tpa Bob", "Carol /tpahere Dave", "wait 4.5", "Dave /tpa Alice", "wait 1",
            "Bob /tpaccept", "Carol /tpcancel", "Dave /tpdeny", "Alice /tpaccept",
            "goto Bob minecraft:the_end 0 70 0", "Alice /tpa Bob", "Bob /tpahere Alice"
        )
        out.expect(
            "[Alice] [SEssentials]  TPA request sent to Bob. Expires in 5 seconds.",
            "[Alice] Your teleport request to Bob has expired.",
            "[Bob] The teleport request from Alice has expired.",
            "[Bob] [SEssentials]  You don't have any pending TPA requests.",
            // the sender cancelling an expired request hears that it expired
            "[Carol] Your teleport request to Dave has expired.",
            "[Dave] The teleport request from Carol has expired.",
            "[Dave] [SEssentials]  You don't have any pending TPA requests.",
            // a request 1 s old is still valid
            "[Alice] [SEssentials]  You accepted TPA request from Dave.",
            "[Dave moved] minecraft:overworld 0.5 64 0.5",
            "[Alice] [SEssentials]  You cannot use TPA in this world.",
            "[Bob] [SEssentials]  You cannot use TPA in this world."
        )
        // The cancel confirmation must not appear as well as the expiry note.
        out.lack("[Carol] [SEssentials]  Your TPA request to Dave has been cancelled.")
    }
}
