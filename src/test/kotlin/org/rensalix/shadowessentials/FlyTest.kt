/*
 * Checks /fly on a TestServer: toggling on and off, explicit on and off, toggling another player,
 * the permission nodes, and the world allow list. Each show line reports both whether the player
 * is flying and whether they may fly. Leaving an allowed world removes flight within a second, and
 * the player is told why.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Test

class FlyTest {
    @Test
    fun `fly toggles, on, off and for others, is taken away within a second in a world not allowed`() {
        val server = TestServer()
        server.config("""{"fly": {"allowWorlds": ["minecraft:overworld", "minecraft:the_nether"]}}""")
        // The wait of 1.3 seconds in the end is just over the one-second window, after which
        // flight must be gone and the world message sent.
        val out = server.run(
            "join Alice", "join Bob", "join Carol", "grant Alice *", "grant Bob shadowessentials.fly",
            "Alice /fly", "show Alice", "Alice /fly", "show Alice", "Alice /fly on",
            "goto Alice minecraft:the_end 0 80 0", "wait 1.3", "show Alice", "Alice /fly on",
            "goto Alice minecraft:the_nether 0 80 0", "Alice /fly on", "Alice /fly off",
            "Alice /fly Bob", "show Bob", "Bob /fly", "Bob /fly Alice", "Carol /fly"
        )
        // Bob holds only the base node: he can toggle himself, but /fly Alice does nothing for
        // him.
        out.expect(
            "[Alice] [SEssentials]  Flight enabled.", "[Alice show] game mode survival, flying true (may fly true)",
            "[Alice] [SEssentials]  Flight disabled.", "[Alice show] game mode survival, flying false (may fly false)",
            "[Alice] [SEssentials]  Flight enabled.",
            "[Alice] [SEssentials]  You cannot use fly in this world.",
            "[Alice show] game mode survival, flying false (may fly false)",
            "[Alice] [SEssentials]  You cannot use fly in this world.",
            "[Alice] [SEssentials]  Flight enabled.", "[Alice] [SEssentials]  Flight disabled.",
            "[Alice] [SEssentials]  Toggled flight for Bob.", "[Bob] [SEssentials]  Flight enabled.",
            "[Bob show] game mode survival, flying true (may fly true)",
            "[Bob] [SEssentials]  Flight disabled.",
            "[Carol] [SEssentials]  You don't have permission for shadowessentials.fly."
        )
        out.lack("Toggled flight for Alice")
    }
}
