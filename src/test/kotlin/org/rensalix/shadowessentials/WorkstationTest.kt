/*
 * One script opens each workstation screen and checks the title or menu type it opens with. It
 * then moves four apples from slot 54, the first slot after 27 chest and 27 inventory slots, into
 * ender chest slot 0. After closing the chest, it reopens it with /ec and finds the apples there.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Test

class WorkstationTest {
    @Test
    fun `workstation commands open their screens, enderchest and ec the player's own ender chest`() {
        TestServer().run(
            "join Alice", "grant Alice *", "Alice /anvil", "Alice /cartography", "Alice /stonecutter", "Alice /grindstone",
            "Alice /loom", "Alice /craft", "give Alice minecraft:apple 4", "Alice /enderchest",
            "click Alice 54", "click Alice 0", "close Alice", "Alice /ec", "show Alice",
        ).expect(
            "opened \"Repair & Name\" (minecraft:anvil", "opened \"Cartography Table\" (minecraft:cartography_table",
            "opened \"Stonecutter\" (minecraft:stonecutter", "(minecraft:grindstone", "opened \"Loom\" (minecraft:loom",
            "opened \"Crafting\" (minecraft:crafting", "opened \"Ender Chest\" (minecraft:generic_9x3",
            "Opened your ender chest.", "opened \"Ender Chest\"", "Opened your ender chest.", "slot 0: minecraft:apple x4",
        )
    }
}
