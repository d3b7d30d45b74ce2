/*
 * Tests the utility commands enchant, speed, repair, heal, feed, clear and near, with their
 * replies and the player state shown afterwards. It then checks their refusals and argument
 * bounds, counts that take in the armour and offhand slots, and near's order by distance within
 * one world. Last, it checks the config switches and world lists that disable commands.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Test

class UtilityTest {
    @Test
    fun `enchant, speed, repair, heal, feed, clear and near`() {
        // speed walk 2 takes walk speed from 0.1 to 0.2, and fly 3 takes fly speed from 0.05 to
        // 0.15. reset restores both. After each "/ie durability 10" the repaired sword must still
        // carry the sharpness added earlier. Bob stands 10 m from Alice, inside near's default
        // radius but outside radius 5.
        TestServer().run(
            "join Alice", "join Bob", "grant Alice *", "give Alice minecraft:diamond_sword",
            "Alice /enchant set minecraft:sharpness 3", "Alice /speed walk 2", "Alice /speed fly 3", "show Alice",
            "Alice /speed reset", "show Alice",
            "Alice /ie durability 10", "Alice /repair", "show Alice", "Alice /ie durability 10", "Alice /repair all", "show Alice",
            "Alice /feed", "show Alice", "Alice /feed Bob", "show Bob", "kill Bob", "Alice /heal Bob", "show Bob", "Alice /heal",
            "give Bob minecraft:apple 3", "Alice /clearinventory Bob", "show Bob", "Alice /clear", "show Alice",
            "goto Bob minecraft:overworld 10.5 64 0.5", "Alice /near", "Alice /near 5",
        ).expect(
            "Added minecraft:sharpness level 3 to your item.", "Walk speed set to 2.0x.", "Fly speed set to 3.0x.",
            "walk speed 0.2, fly speed 0.15, movement speed 0.2", "Your speed has been reset.",
            "walk speed 0.1, fly speed 0.05, movement speed 0.1",
            "Item repaired.", "diamond_sword x1 {minecraft:enchantments={minecraft:sharpness=3}}",
            "Repaired 1 items in your inventory.", "diamond_sword x1 {minecraft:enchantments={minecraft:sharpness=3}}",
            "[Alice] [SEssentials]  You have been fed.", "health 20/20, food 20 (saturation 20)",
            "You fed Bob.", "[Bob] [SEssentials]  You have been fed.", "health 20/20, food 20 (saturation 20)",
            "You healed Bob.", "[Bob] [SEssentials]  You have been healed.", "health 20/20",
            "[Alice] [SEssentials]  You have been healed.",
            "Cleared 1 items from Bob's inventory.", "[Bob show] main hand empty",
            "Cleared 1 items from your inventory.", "[Alice show] main hand empty",
            "Nearby: Bob(10.0m)", "No players nearby.",
        )
    }

    @Test
    fun `utility refusals, bounds, counts over armour and offhand, and near's order and worlds`() {
        // The first enchant fails with an empty hand, and protection cannot go on a sword. Speed
        // must stay between 0.1 and 10, and the apple held when /repair runs cannot be damaged.
        // Bob's repair all counts boots and shield, which is 2, and clear counts all 3, so the
        // armour and offhand slots count. near sorts Carol before Bob, never lists Dave in the
        // nether, and reaches Eve at 60 m only with radius 100. A radius of 0 is refused, and the
        // console's /heal is refused because a player is needed.
        TestServer().run(
            "join Alice", "join Bob", "join Carol", "join Dave", "join Eve", "grant Alice *",
            "grant Bob shadowessentials.repair.all", "grant Bob shadowessentials.clear",
            "Alice /enchant set minecraft:sharpness 1", "give Alice minecraft:diamond_sword",
            "Alice /enchant set minecraft:protection 1", "Alice /enchant set minecraft:nothing 1",
            "Alice /speed walk 11", "Alice /speed fly 0.05", "give Alice minecraft:apple", "Alice /repair",
            // Bob gets boots, a shield in the offhand and an apple, through invseeedit
            "Alice /invseeedit Bob", "give Alice minecraft:diamond_boots", "click Alice 81", "click Alice 3",
            "give Alice minecraft:shield", "click Alice 81", "click Alice 4",
            "give Alice minecraft:apple", "click Alice 81", "click Alice 9", "close Alice",
            "Bob /repair all", "Bob /clear",
            "goto Bob minecraft:overworld 10.5 64 0.5", "goto Carol minecraft:overworld 3.5 64 0.5",
            "goto Dave minecraft:the_nether 0.5 64 0.5", "goto Eve minecraft:overworld 60.5 64 0.5",
            "Alice /near", "Alice /near 100", "Alice /near 0", "/heal",
        ).expect(
            "You must hold an item in your main hand.", "That enchantment cannot be applied to this item.",
            "Unknown enchantment minecraft:nothing.", "Float must not be more than 10.0, found 11.0",
            "Float must not be less than 0.1, found 0.05", "You must hold a damageable item.",
            "[Bob] [SEssentials]  Repaired 2 items in your inventory.", "[Bob] [SEssentials]  Cleared 3 items from your inventory.",
            "Nearby: Carol(3.0m), Bob(10.0m)", "Nearby: Carol(3.0m), Bob(10.0m), Eve(60.0m)",
            "Double must not be less than 1.0, found 0.0", "[console] This command can only be used by players.",
        )
    }

    @Test
    fun `config switches and world lists refuse commands, heal checks only the executor's world`() {
        val server = TestServer()
        // The item editor, seen and anvil are switched off. Heal is allowed only in the overworld
        // and the ender chest only in the end.
        server.config(
            """{"itemEditor": {"enabled": false}, "misc": {"seenEnabled": false, "healAllowWorlds": ["minecraft:overworld"]},
               "blocks": {"anvilEnabled": false, "enderchestAllowWorlds": ["minecraft:the_end"]}}""",
        )
        // "/heal Bob" works while Alice is in the overworld even though Bob is in the nether. Her
        // own /heal in the nether is refused, and /ec works once she is in the end.
        val out = server.run(
            "join Alice", "join Bob", "grant Alice *", "give Alice minecraft:diamond_sword",
            "Alice /ie rename x", "Alice /seen Bob", "Alice /anvil", "Alice /ec",
            "goto Bob minecraft:the_nether 0 64 0", "Alice /heal Bob", "goto Alice minecraft:the_nether 0 64 0", "Alice /heal",
            "goto Alice minecraft:the_end 0 64 0", "Alice /ec",
        )
        out.expect(
            "This command is disabled on this server.", "This command is disabled on this server.",
            "This command is disabled on this server.", "You cannot use this command in this world.",
            "You healed Bob.", "You cannot use this command in this world.", "Opened your ender chest.",
        )
        // The disabled item editor must not have renamed the held sword.
        out.lack("Item name set")
    }
}
