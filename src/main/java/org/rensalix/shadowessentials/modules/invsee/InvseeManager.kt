/*
 * Shows another player's inventory in a fixed 54-slot menu, either live for an online player or
 * from a player's saved data file. For an online target, a proxy inventory maps each menu slot
 * onto the target's armor, offhand, 2x2 crafting grid, main inventory or hotbar, and it reads and
 * writes the real stacks on each access. For an offline target, the saved Inventory list is
 * decoded into 54 stacks in the same layout, and each change re-encodes them and rewrites the
 * file. Both screen handlers add the 54 layout slots before the viewer's 36 slots, block filler
 * row 36..44 and move nothing on shift-click.
 */
package org.rensalix.shadowessentials.modules.invsee

import java.nio.file.Files
import java.util.UUID
import net.minecraft.class_1263
import net.minecraft.class_1265
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1713
import net.minecraft.class_1715
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2481
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2505
import net.minecraft.class_2507
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3908
import net.minecraft.class_3917
import net.minecraft.class_5218
import net.minecraft.class_7225
import net.minecraft.server.MinecraftServer
import org.rensalix.shadowessentials.core.lang.LangManager
import net.minecraft.class_9334

// Sets the custom name component on the item stack
private fun class_1799.setCustomName(name: class_2561) {
    this.method_57379(class_9334.field_49631, name)
}

/**
 * Invsee/OfflineInvsee mit 54 Slots (6 Reihen)
 *
 * Slot-Layout (54)
 * - 0..3   Rüstung (Helm, Chest, Leggings, Boots)
 * - 4      Offhand
 * - 5..8   Crafting-Grid 2x2 (online live, offline deaktiviert)
 * - 9..35  Hauptinventar
 * - 36..44 Deko-Glas (nicht editierbar)
 * - 45..53 Hotbar (editierbar)
 *
 * Slotkoordinaten: x=8+col*18, y=18+row*18 (row 0..5)
 *
 * Backing: Proxy-Inventar über das Inventar des Zielspielers bzw. die Offline-Spielerdaten,
 *          um das fixe 54er-Layout abzubilden.
 */
object InvseeManager {

    // Fixe Slot-Positionen für 54 Slots (6 Reihen à 9)
    private val SLOT_POS: Array<Pair<Int, Int>> = Array(54) { i ->
        (8 + i % 9 * 18) to (18 + i / 9 * 18)
    }

    /**
     * Each createMenu call builds a new screen handler and proxy over the same live target, so the
     * viewer sees the target's current stacks; the title is the invseeTitle message with the
     * target's name.
     */
    fun open(viewer: class_3222, target: class_3222, editable: Boolean) {
        viewer.method_17355(object : class_3908 {
            override fun createMenu(syncId: Int, inv: class_1661, player: class_1657): class_1703 =
                PlayerInventoryScreenHandler(syncId, inv, target, editable)

            override fun method_5476(): class_2561 =
                LangManager.msg("invseeTitle", "player" to target.method_5477().string)
        })
    }

    /**
     * Returns false without opening anything when the server has no profile cache, the name is not
     * in it, or no saved data file exists for its UUID; otherwise it opens the menu and returns
     * true.
     */
    fun openOffline(viewer: class_3222, targetName: String): Boolean {
        val server = viewer.field_13995
        val cache = server.method_3793() ?: return false
        val profile = cache.method_14515(targetName).orElse(null) ?: return false
        val uuid = profile.id

        // The whole root tag is kept and handed to OfflineInventory, so saving writes back the
        // tag's other entries as they were read.
        val rootNbt = loadOfflineInventoryNbt(server, uuid) ?: return false
        val registries: class_7225.class_7874 = server.method_30611()
        // The same registries are needed to decode stacks here and to encode them again on save.
        val stacks = buildOfflineItemsFromNbt(registries, rootNbt)

        val offline = OfflineInventory(server, uuid, registries, rootNbt, stacks)

        viewer.method_17355(object : class_3908 {
            override fun createMenu(syncId: Int, inv: class_1661, player: class_1657): class_1703 =
                OfflineInventoryScreenHandler(syncId, inv, offline)

            override fun method_5476(): class_2561 =
                LangManager.msg("invseeTitle", "player" to profile.name)
        })
        return true
    }

    /**
     * Parses <uuid>.dat from the directory the server gives for class_5218.field_24182; a missing
     * file yields null, while read or parse errors propagate as exceptions.
     */
    private fun loadOfflineInventoryNbt(server: MinecraftServer, uuid: UUID): class_2487? {
        val file = server.method_27050(class_5218.field_24182).resolve("$uuid.dat")
        if (!Files.exists(file)) return null
        Files.newInputStream(file).use { input ->
            return class_2507.method_10629(input, class_2505.method_53898())
        }
    }

    private fun buildOfflineItemsFromNbt(
        registries: class_7225.class_7874,
        root: class_2487
    ): MutableList<class_1799> {
        // Starts with 54 empty stacks, so slots absent from the saved list, and the unused indices
        // 5..8 and 36..44, stay empty.
        val stacks = MutableList(54) { class_1799.field_8037 }
        // 9 = Listen-Tag, 10 = Compound-Tag
        if (!root.method_10573("Inventory", 9)) return stacks

        // Each element is read as a compound holding one stack and its Slot byte.
        val list = root.method_10554("Inventory", 10)
        for (i in 0 until list.size) {
            val c = list.method_10602(i)
            // Slot is stored as a signed byte, so and 0xFF restores numbers above 127: the offhand
            // entry is stored as -106 and comes back as 150.
            val slot = c.method_10571("Slot").toInt() and 0xFF
            // A stack that fails to decode is shown as empty.
            val stack = class_1799.method_57360(registries, c).orElse(class_1799.field_8037)

            // Offline-Slots mappen:
            // 100/101/102/103/150 => Boots/Legs/Chest/Helm/Offhand -> 3/2/1/0/4
            // 9..35 => 9..35
            // 0..8 => 45..53
            when (slot) {
                // Example: saved slot 103 fills layout 0, saved 20 stays at 20 and saved 5 goes to
                // 50; any slot number not listed in the branches below is skipped.
                103 -> stacks[0] = stack
                102 -> stacks[1] = stack
                101 -> stacks[2] = stack
                100 -> stacks[3] = stack
                150 -> stacks[4] = stack
                in 9..35 -> stacks[slot] = stack
                in 0..8 -> stacks[45 + slot] = stack
                else -> { /* ignore */ }
            }
        }
        return stacks
    }

    /** Proxy mappt Vanilla-Slots auf unser 54er-Layout. 5..8 zeigen das 2x2-Crafting-Grid des Ziels. */
    private class FixedLayoutProxyInventory(
        private val target: class_3222,
        private val editable: Boolean
    ) : class_1263 {
        /**
         * Every read and write below goes straight to the target's own inventory object, so the
         * view never holds copies that can go stale.
         */
        private val targetInv: class_1661 = target.method_31548()
        /**
         * The 2x2 grid comes from the target's field_7498 handler; the cast throws if method_29281
         * returns something other than a class_1715.
         */
        private val craft: class_1715 = target.field_7498.method_29281() as class_1715
        /**
         * Called from method_5431 after every change; the screen handler adds one that calls its
         * method_7623.
         */
        private val listeners = mutableListOf<class_1265>()

        /**
         * Built on first use, after which the same instance is returned for all nine slots 36..44.
         */
        private val filler: class_1799 by lazy {
            val s = class_1799(class_1802.field_8871)
            s.setCustomName(class_2561.method_43470(" "))
            s
        }

        override fun method_5439() = 54
        /**
         * True only when the hotbar, the rest of targetInv, the four armor entries, offhand entry
         * 0 and the four grid slots are all empty; the filler row is not counted.
         */
        override fun method_5442(): Boolean =
            (0..8).all { targetInv.method_5438(it).method_7960() } &&
                    (9 until targetInv.method_5439()).all { targetInv.method_5438(it).method_7960() } &&
                    (0..3).all { targetInv.field_7548[it].method_7960() } &&
                    targetInv.field_7544[0].method_7960() &&
                    (0..3).all { craft.method_5438(it).method_7960() }

        /**
         * Armor is shown in reverse index order: layout 0 reads armor entry 3 and layout 3 reads
         * entry 0. Any slot outside 0..53 reads as empty.
         */
        override fun method_5438(slot: Int): class_1799 = when (slot) {
            // Rüstung oben 0..3
            0 -> targetInv.field_7548[3]
            1 -> targetInv.field_7548[2]
            2 -> targetInv.field_7548[1]
            3 -> targetInv.field_7548[0]

            // Offhand 4
            4 -> targetInv.field_7544[0]

            // Crafting-Grid 5..8
            in 5..8 -> craft.method_5438(slot - 5)           // zeigt echten Inhalt

            // Hauptinventar 9..35 unverändert
            in 9..35 -> targetInv.method_5438(slot)

            // Deko-Glas (nicht editierbar)
            in 36..44 -> filler

            // Hotbar 45..53 (editierbar)
            in 45..53 -> targetInv.method_5438(slot - 45)

            else -> class_1799.field_8037
        }

        /**
         * Splits a copy instead of the live stack and stores the remainder through method_5447, so
         * the change reaches the target and the listeners; a read-only view returns empty and
         * changes nothing.
         */
        override fun method_5434(slot: Int, amount: Int): class_1799 {
            if (!editable) return class_1799.field_8037
            val cur = method_5438(slot)
            if (cur.method_7960()) return class_1799.field_8037
            val copy = cur.method_7972()
            val taken = copy.method_7971(amount)
            method_5447(slot, copy)
            return taken
        }

        /**
         * Clears the slot through method_5447 and returns the stack that was there.
         */
        override fun method_5441(slot: Int): class_1799 {
            if (!editable) return class_1799.field_8037
            val cur = method_5438(slot)
            if (cur.method_7960()) return class_1799.field_8037
            method_5447(slot, class_1799.field_8037)
            return cur
        }

        /**
         * Mirrors the mapping of method_5438; in a read-only view nothing is written and no
         * listener fires.
         */
        override fun method_5447(slot: Int, stack: class_1799) {
            if (!editable) return
            when (slot) {
                0 -> targetInv.field_7548[3] = stack
                1 -> targetInv.field_7548[2] = stack
                2 -> targetInv.field_7548[1] = stack
                3 -> targetInv.field_7548[0] = stack
                4 -> targetInv.field_7544[0] = stack

                // Crafting-Grid 5..8 -> 0..3
                in 5..8 -> craft.method_5447(slot - 5, stack)

                in 9..35 -> targetInv.method_5447(slot, stack)
                in 36..44 -> {}

                // Hotbar (editierbar) zurück auf 0..8
                in 45..53 -> targetInv.method_5447(slot - 45, stack)
            }
            // Runs even for filler slots 36..44, where the write itself is dropped.
            method_5431()
        }

        /**
         * The target's inventory and grid are marked changed first, then the target's own handler
         * is passed the grid through method_7609, and only then are this proxy's listeners called.
         */
        override fun method_5431() {
            targetInv.method_5431()
            craft.method_5431()
            target.field_7498.method_7609(craft)
            if (listeners.isNotEmpty()) listeners.forEach { it.method_5453(this) }
        }

        /**
         * Always true, so the proxy puts no distance or presence limit on the viewer.
         */
        override fun method_5443(player: class_1657): Boolean = true
        /**
         * Adding the same listener twice keeps one copy, so it runs once per change.
         */
        fun addListener(l: class_1265) {
            if (!listeners.contains(l)) listeners += l
        }

        /**
         * Left empty, so clearing the view never empties the target's inventory.
         */
        override fun method_5448() {}
    }

    /**
     * Menu with 90 slots: 0..53 are proxy slots in layout order, 54..80 are the viewer's main
     * inventory and 81..89 are the viewer's hotbar. Menu index and proxy index are equal for
     * 0..53.
     */
    private class PlayerInventoryScreenHandler(
        syncId: Int,
        viewerInventory: class_1661,
        target: class_3222,
        editable: Boolean
    ) : class_1703(class_3917.field_17327, syncId) {

        /**
         * Each handler owns its own proxy, so one open menu's listener is never called for another
         * menu.
         */
        private val proxy = FixedLayoutProxyInventory(target, editable)

        init {
            // Top-Slots
            for (i in 0 until 54) {
                val (x, y) = SLOT_POS[i]
                // Filler slots override method_7680 and method_7674 to return false, on top of the
                // click block in method_7593.
                val s = when (i) {
                    in 36..44 -> object : class_1735(proxy, i, x, y) {
                        override fun method_7680(stack: class_1799) = false
                        override fun method_7674(player: class_1657) = false
                    }
                    else -> class_1735(proxy, i, x, y)
                }
                method_7621(s)
            }

            // =========================================================
            // DEIN FIXES UNTERES LAYOUT (Viewer-Inventar)
            // =========================================================
            val invX = 8
            // The last top row (row 5) sits at y = 18 + 5*18 = 108, so the viewer's inventory
            // starts below it at 140.
            val invYMain = 140
            for (row in 0..2) for (col in 0..8) {
                // Maps the 3x9 grid to the viewer's inventory indices 9..35: row 0 col 0 gives 9,
                // and row 2 col 8 gives 35.
                val idx = col + row * 9 + 9
                method_7621(class_1735(viewerInventory, idx, invX + col * 18, invYMain + row * 18))
            }
            val hotbarY = invYMain + 3 * 18 + 4 // = 198
            // The viewer's hotbar uses inventory indices 0..8 on one row.
            for (col in 0..8) method_7621(class_1735(viewerInventory, col, invX + col * 18, hotbarY))
            // =========================================================

            proxy.addListener { method_7623() }
        }

        /**
         * Always true, so this handler's own check never closes the menu.
         */
        override fun method_7597(player: class_1657) = true

        /**
         * Clicks on menu slots 36..44 are dropped before any default handling; because proxy slots
         * are added first, these indices are exactly the filler row.
         */
        override fun method_7593(slotIndex: Int, button: Int, action: class_1713, player: class_1657) {
            if (slotIndex in 36..44) return
            super.method_7593(slotIndex, button, action, player)
        }

        /**
         * Returns empty, so shift-click moves nothing between the target's slots and the viewer's
         * slots.
         */
        override fun method_7601(player: class_1657, index: Int): class_1799 = class_1799.field_8037
    }

    /**
     * Keeps the decoded 54 stacks and the root tag loaded by openOffline; each change writes all
     * of them back through saveOfflineInventoryNbt.
     */
    private class OfflineInventory(
        private val server: MinecraftServer,
        private val uuid: UUID,
        private val registries: class_7225.class_7874,
        private val rootNbt: class_2487,
        private val stacks: MutableList<class_1799>
    ) : class_1263 {
        /**
         * Built on first use and shared by slots 36..44; it lives outside stacks, so it is never
         * saved.
         */
        private val filler: class_1799 by lazy {
            val s = class_1799(class_1802.field_8871)
            s.setCustomName(class_2561.method_43470(" "))
            s
        }
        override fun method_5439() = 54
        /**
         * Checks all 54 list entries; indices 5..8 and 36..44 stay empty after loading and cannot
         * be written, so only real slots decide the result.
         */
        override fun method_5442(): Boolean = stacks.all { it.method_7960() }

        /**
         * getOrNull turns an index past the end of a shorter list into an empty stack.
         */
        override fun method_5438(slot: Int): class_1799 = when (slot) {
            // oben
            in 0..4 -> stacks.getOrNull(slot) ?: class_1799.field_8037

            // Crafting-Grid offline deaktiviert
            in 5..8 -> class_1799.field_8037

            // Hauptinventar 9..35
            in 9..35 -> stacks.getOrNull(slot) ?: class_1799.field_8037

            // Deko
            in 36..44 -> filler

            // Hotbar 45..53
            in 45..53 -> stacks.getOrNull(slot) ?: class_1799.field_8037

            else -> class_1799.field_8037
        }

        /**
         * Grid and filler slots give nothing; otherwise a copy is split and the remainder is
         * stored through method_5447, which saves the file.
         */
        override fun method_5434(slot: Int, amount: Int): class_1799 {
            if (slot in 5..8 || slot in 36..44) return class_1799.field_8037
            val cur = method_5438(slot)
            if (cur.method_7960()) return class_1799.field_8037
            val copy = cur.method_7972()
            val out = copy.method_7971(amount)
            method_5447(slot, copy)
            return out
        }

        /**
         * Clears the slot through method_5447, which saves the file, and returns the stack that
         * was there.
         */
        override fun method_5441(slot: Int): class_1799 {
            if (slot in 5..8 || slot in 36..44) return class_1799.field_8037
            val cur = method_5438(slot)
            if (cur.method_7960()) return class_1799.field_8037
            method_5447(slot, class_1799.field_8037)
            return cur
        }

        /**
         * Writes to slots 5..8, to slots 36..44 or to slots outside 0..53 are dropped without
         * saving.
         */
        override fun method_5447(slot: Int, stack: class_1799) {
            if (slot in 5..8 || slot in 36..44) return
            if (slot !in 0..53) return
            stacks[slot] = stack
            method_5431()
        }
        /**
         * Each call writes the file at once, on the calling thread, so a single split costs one
         * write.
         */
        override fun method_5431() {
            saveOfflineInventoryNbt(server, uuid, registries, rootNbt, stacks)
        }
        override fun method_5443(player: class_1657): Boolean = true
        override fun method_5448() {}
    }

    /**
     * Rebuilds the Inventory list from the layout, puts it into the root tag kept from loading,
     * and writes the whole tag to the same <uuid>.dat path that loadOfflineInventoryNbt reads.
     */
    private fun saveOfflineInventoryNbt(
        server: MinecraftServer,
        uuid: UUID,
        registries: class_7225.class_7874,
        rootNbt: class_2487,
        stacks: List<class_1799>
    ) {
        val list = class_2499()
        // Offline-Schema: 100..103, 150 oben; 0..8 unten; 9..35 Haupt
        // 36..44 nicht persistieren. 45..53 => 0..8
        // Wir schreiben direkt in die echte Offline-Slot-Nummerierung.
        fun addStackToList(slotNum: Int, stack: class_1799) {
            // Empty stacks get no entry, so an emptied slot disappears from the saved list.
            if (stack.method_7960()) return
            // The cast assumes the encoded stack is a compound, so the Slot byte can be added to
            // it.
            val c = stack.method_57358(registries) as class_2487
            // Slot numbers above 127 wrap, so 150 is stored as -106; the loader's and 0xFF
            // restores it.
            c.method_10566("Slot", class_2481.method_23233(slotNum.toByte())) // Slot als Byte
            list.add(c)
        }

        // oben
        if (stacks.size >= 54) {
            addStackToList(103, stacks[0])  // Helm
            addStackToList(102, stacks[1])  // Chest
            addStackToList(101, stacks[2])  // Legs
            addStackToList(100, stacks[3])  // Boots
            addStackToList(150, stacks[4])  // Offhand
            // Hauptinventar
            for (s in 9..35) addStackToList(s, stacks[s])
            // Hotbar original: 45..53 -> 0..8
            for (i in 0..8) {
                val src = 45 + i
                if (src < stacks.size) addStackToList(i, stacks[src])
            }
        }

        // Replaces any earlier Inventory entry in rootNbt; other entries in the tag are left as
        // read.
        rootNbt.method_10566("Inventory", list)
        val file = server.method_27050(class_5218.field_24182).resolve("$uuid.dat")
        Files.newOutputStream(file).use { out ->
            class_2507.method_10634(rootNbt, out)
        }
    }

    /**
     * Einheitliches 54er-Handler:
     * 0..4 Rüstung/Offhand; 5..8 deaktiviert; 9..35 Hauptinventar; 36..44 Deko; 45..53 Hotbar (editierbar)
     */
    private class OfflineInventoryScreenHandler(
        syncId: Int,
        viewerInventory: class_1661,
        private val offlineInv: OfflineInventory
    ) : class_1703(class_3917.field_17327, syncId) {

        /**
         * Same 90-slot layout and filler handling as PlayerInventoryScreenHandler; no listener is
         * added, and OfflineInventory offers none.
         */
        init {
            for (i in 0 until 54) {
                val (x, y) = SLOT_POS[i]
                val s = when (i) {
                    in 36..44 -> object : class_1735(offlineInv, i, x, y) {
                        override fun method_7680(stack: class_1799) = false
                        override fun method_7674(player: class_1657) = false
                    }
                    else -> class_1735(offlineInv, i, x, y)
                }
                method_7621(s)
            }
            // =========================================================
            // DEIN FIXES UNTERES LAYOUT (Viewer-Inventar)
            // =========================================================
            val invX = 8
            val invYMain = 140
            for (row in 0..2) for (col in 0..8) {
                val idx = col + row * 9 + 9
                method_7621(class_1735(viewerInventory, idx, invX + col * 18, invYMain + row * 18))
            }
            val hotbarY = invYMain + 3 * 18 + 4 // = 198
            for (col in 0..8) method_7621(class_1735(viewerInventory, col, invX + col * 18, hotbarY))
            // =========================================================
        }
        /**
         * Always true, like method_5443 of OfflineInventory.
         */
        override fun method_7597(player: class_1657) = true

        /**
         * Drops clicks on filler slots 36..44 before the default handling.
         */
        override fun method_7593(slotIndex: Int, button: Int, action: class_1713, player: class_1657) {
            if (slotIndex in 36..44) return
            super.method_7593(slotIndex, button, action, player)
        }

        /**
         * Shift-click moves nothing in either direction.
         */
        override fun method_7601(player: class_1657, index: Int): class_1799 = class_1799.field_8037
    }
}
