/*
 * Checks homes on a TestServer. The first test covers setting homes in allowed and refused worlds,
 * teleporting, the homes menu, and deleting homes. The second checks the home limits set by
 * permission tiers. The third checks that a homes file that cannot be parsed is moved aside to a
 * .broken file instead of being overwritten.
 */
package org.rensalix.shadowessentials

import java.util.UUID
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class HomeTest {
    @Test
    fun `sethome, home across worlds, delhome, deletehome, the homes menu, a refused world and player`() {
        val server = TestServer()
        server.config(
            """{"home": {"delaySeconds": 1, "cooldownEnabled": false,
              "allowWorlds": ["minecraft:overworld", "minecraft:the_nether"]}}"""
        )
        // Bob has no grant, so /sethome is an unknown command for him. A home set without a name
        // is called home, and Nether is saved as nether. /home works while Alice stands in the
        // end, so only setting a home is refused there.
        val out = server.run(
            "join Alice", "join Bob", "grant Alice *", "Bob /sethome", "Alice /sethome",
            "goto Alice minecraft:the_nether 5 70 5", "Alice /sethome Nether",
            "goto Alice minecraft:the_end 0 80 0", "Alice /sethome end", "Alice /home", "wait 1.4",
            "Alice /homes", "show Alice", "click Alice 11", "wait 1.4", "Alice /homes", "click Alice 49",
            "Alice /delhome nether", "Alice /deletehome", "Alice /home", "Alice /homes", "show Alice"
        )
        // In the menu the first home is slot 10 and the next is 11; clicking 11 closes the screen
        // and teleports after the delay, and clicking the barrier at 49 only closes it. With no
        // homes, /homes opens no screen.
        out.expect(
            "[Bob] Unknown command", "[Alice] [SEssentials]  Home home has been set.",
            "[Alice] [SEssentials]  Home nether has been set.",
            "[Alice] [SEssentials]  You cannot set homes in this world.",
            "[Alice] [SEssentials]  Teleporting in 1 seconds...", "[Alice moved] minecraft:overworld 0.5 64 0.5",
            "[Alice screen] opened \"Homes\"", "[Alice show] slot 10: minecraft:red_bed x1, name \"home\"",
            "[Alice show] slot 11: minecraft:red_bed x1, name \"nether\", lore \"World: minecraft:the_nether\"",
            "[Alice show] slot 49: minecraft:barrier x1, name \"Close\"",
            "[Alice screen] closed \"Homes\"", "[Alice moved] minecraft:the_nether 5 70 5",
            "[Alice screen] opened \"Homes\"", "[Alice screen] closed \"Homes\"",
            "[Alice] [SEssentials]  Home nether has been deleted.", "[Alice] [SEssentials]  Home home has been deleted.",
            "[Alice] [SEssentials]  Home home does not exist.", "[Alice] [SEssentials]  You don't have any homes.",
            "[Alice show] screen none"
        )
        out.expect("[Alice] [SEssentials]  Teleported to home nether.")
        // Bob gets no plugin messages at all, only the unknown-command reply.
        out.lack("[Bob] [SEssentials]")
    }

    @Test
    fun `home limits by permission tier take the highest tier, default 3, and an existing home can be moved`() {
        val node = "shadowessentials.homelimit"
        // Tiers: none gives the default of 3, .5 gives 5, and .5 together with .8 gives the higher
        // one, 8.
        val players = listOf("Bob" to "", "Carol" to "$node.5", "Dave" to "$node.5 $node.8")
        // The nine names a to i are one more than the largest limit, so every player reaches the
        // cap.
        val lines = players.flatMap { (p, tiers) ->
            listOf("join $p", "grant $p shadowessentials.sethome") + tiers.split(" ").filter { it.isNotEmpty() }
                .map { "grant $p $it" } + ('a'..'i').map { "$p /sethome $it" }
        }
        // Setting home a again after the cap is accepted, because it moves an existing home
        // instead of adding one.
        val out = TestServer().run(*lines.toTypedArray(), "Bob /sethome a")
        out.expect(
            "[Bob] [SEssentials]  Home c has been set.", "[Bob] [SEssentials]  You reached the maximum of 3 homes.",
            "[Carol] [SEssentials]  Home e has been set.", "[Carol] [SEssentials]  You reached the maximum of 5 homes.",
            "[Dave] [SEssentials]  Home h has been set.", "[Dave] [SEssentials]  You reached the maximum of 8 homes.",
            "[Bob] [SEssentials]  Home a has been set."
        )
        out.lack("[Bob] [SEssentials]  Home d has been set")
        out.lack("[Carol] [SEssentials]  Home f has been set")
    }

    @Test
    fun `a homes file that cannot be read is kept aside, not written over`() {
        val server = TestServer()
        // This matches the UUID an offline-mode server gives Alice, so the file is the one her
        // homes are read from.
        val uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".toByteArray())
        val homes = server.file("config/ShadowEssentials/data/homes/$uuid.json").apply { parentFile.mkdirs() }
        // The JSON is missing a colon, so it cannot be parsed, and the new home must still be set.
        homes.writeText("{ \"base\" { }")
        server.run("join Alice", "grant Alice *", "Alice /sethome other").expect("Home other has been set.")
        assertEquals("{ \"base\" { }", server.file("config/ShadowEssentials/data/homes/$uuid.json.broken").readText())
    }
}
