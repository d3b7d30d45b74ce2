/*
 * Builds server-side anvil screens that work as text prompts: open collects one string, and
 * openMultiline collects a list of up to maxLines strings. Each screen is an anonymous anvil
 * handler whose first three slots are replaced by LockedSlot instances backed by a private
 * three-entry virtual array, so the buttons shown there can't be taken or filled. method_7593
 * catches clicks on those slots and turns them into reset, add, save, remove or submit actions.
 * The method_7625 overrides copy the typed rename into currentText. A submitted flag, set before
 * closing, decides whether closing ends in onSubmit or in onCancel.
 */
package org.rensalix.shadowessentials.core.gui

import net.minecraft.class_1263
import net.minecraft.class_1657
import net.minecraft.class_1706
import net.minecraft.class_1713
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2653
import net.minecraft.class_3222
import net.minecraft.class_3914
import net.minecraft.class_747
import net.minecraft.class_9290
import net.minecraft.class_9334
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.text.CustomColorParser

object AnvilTextInput {
    /**
     * Works on the copy made by method_27661 and sets italics to false on it, leaving the argument
     * as it was.
     */
    fun noItalics(t: class_2561): class_2561 =
        t.method_27661().method_10862(class_2583.field_24360.method_10978(false))

    /**
     * Parses titleRaw with CustomColorParser, turns italics off, and passes it with every other
     * argument unchanged to the Text-title overload.
     */
    fun open(
        player: class_3222,
        titleRaw: String,
        initial: String = "",
        onCancel: () -> Unit = {},
        // OPTIONAL reset button
        resetName: String? = null,
        resetLore: List<String> = emptyList(),
        // OPTIONAL dynamic confirm button
        confirmName: String? = null,
        confirmLore: List<String> = emptyList(),
        onSubmit: (String) -> Unit
    ) {
        val title = CustomColorParser.processAllFormats(titleRaw).method_10862(class_2583.field_24360.method_10978(false))
        open(player, title, initial, onCancel, resetName, resetLore, confirmName, confirmLore, onSubmit)
    }

    /**
     * Slot 0 shows the reset stack, slot 1 stays empty, and slot 2 shows a confirm stack only
     * while confirmName is non-null and the text isn't blank. onSubmit receives the trimmed text.
     * onCancel runs when the screen closes without a submit.
     */
    fun open(
        player: class_3222,
        title: class_2561,
        initial: String = "",
        onCancel: () -> Unit = {},
        // OPTIONAL reset button
        resetName: String? = null,
        resetLore: List<String> = emptyList(),
        // OPTIONAL dynamic confirm button
        confirmName: String? = null,
        confirmLore: List<String> = emptyList(),
        onSubmit: (String) -> Unit
    ) {
        // All state lives inside the anonymous handler, so each handler the factory builds has its
        // own submitted, currentText and virtual values. The third lambda parameter is unused.
        val factory = class_747({ syncId, inv, _ ->
            object : class_1706(syncId, inv, class_3914.field_17304) {
                // Set only in the confirm branch, just before closing. method_7595 reads it to
                // tell a submit from a cancel.
                private var submitted = false
                // Mirrors the rename field. The method_7625 override keeps it current, and
                // refreshPreview and the confirm branch read it.
                private var currentText = initial

                // Virtual top row: [reset] | [empty] | [confirm]
                private val virtual = Array(3) { class_1799.field_8037 }

                // A read-only view over virtual. Reads return the array entry, or the empty stack
                // for an out-of-range slot. Every removal returns the empty stack, and set and
                // clear do nothing, so the inventory can't change the buttons.
                private val dummyInv = object : class_1263 {
                    override fun method_5448() {}
                    override fun method_5439(): Int = 3
                    override fun method_5442(): Boolean = virtual.all { it.method_7960() }
                    override fun method_5438(slot: Int): class_1799 = virtual.getOrNull(slot) ?: class_1799.field_8037
                    override fun method_5434(slot: Int, amount: Int): class_1799 = class_1799.field_8037
                    override fun method_5441(slot: Int): class_1799 = class_1799.field_8037
                    override fun method_5447(slot: Int, stack: class_1799) {}
                    override fun method_5431() {}
                    override fun method_5443(player: class_1657): Boolean = true
                }

                // Slots backed by the virtual row; nothing can be placed or taken
                inner class LockedSlot(index: Int, x: Int, y: Int) :
                    class_1735(dummyInv, index, x, y) {
                    /**
                     * Refuses every insert and every pickup, so only this code changes what the
                     * virtual row shows.
                     */
                    override fun method_7680(stack: class_1799): Boolean = false
                    override fun method_7674(player: class_1657): Boolean = false
                }

                // Kotlin runs this block after the superclass constructor and after the property
                // initializers above, so field_7761 already holds the anvil's slots and virtual
                // already exists. The first three entries are swapped for LockedSlot copies at the
                // same field_7873/field_7872 coordinates.
                init {
                    // reset
                    virtual[0] = buildResetItem(resetName, resetLore)
                    // Slots 1 and 2 start empty. refreshPreview may fill slot 2 right after this.
                    virtual[1] = class_1799.field_8037
                    virtual[2] = class_1799.field_8037

                    // replace slots with locked versions
                    field_7761[0] = LockedSlot(0, field_7761[0].field_7873, field_7761[0].field_7872)
                    field_7761[1] = LockedSlot(1, field_7761[1].field_7873, field_7761[1].field_7872)
                    field_7761[2] = LockedSlot(2, field_7761[2].field_7873, field_7761[2].field_7872)

                    // seed the rename field with the initial text
                    this.method_7625(initial)
                    // currentText already equals initial, so the override's change check skips its
                    // own refresh. That is why refreshPreview is called here directly before all
                    // three slots are sent.
                    refreshPreview(confirmName, confirmLore)
                    // push initial row
                    sendVirtual(0); sendVirtual(1); sendVirtual(2)
                }

                // Returns a stack with no name or lore when both arguments are absent. Otherwise
                // the name is name, or "&cReset" when name is null, parsed with italics off, and
                // lore is added only when non-empty. For example, null with ["a"] gives the
                // fallback name plus one lore line.
                private fun buildResetItem(name: String?, lore: List<String>): class_1799 {
                    if (name == null && lore.isEmpty()) return class_1799(class_1802.field_8407)
                    val stack = class_1799(class_1802.field_8407)
                    val nm = name ?: "&cReset"
                    stack.method_57379(
                        class_9334.field_49631,
                        CustomColorParser.processAllFormats(nm).method_10862(class_2583.field_24360.method_10978(false))
                    )
                    if (lore.isNotEmpty()) {
                        stack.method_57379(
                            class_9334.field_49632,
                            class_9290(lore.map { CustomColorParser.processAllFormats(it).method_10862(class_2583.field_24360.method_10978(false)) })
                        )
                    }
                    return stack
                }

                // Unlike buildResetItem, a blank name adds no name component at all, and lore is
                // added only when non-empty. refreshPreview calls this only with a non-null name.
                private fun confirmItemStatic(name: String?, lore: List<String>): class_1799 {
                    val stack = class_1799(class_1802.field_8407)
                    val nm = name ?: ""
                    if (nm.isNotBlank()) {
                        stack.method_57379(class_9334.field_49631, CustomColorParser.processAllFormats(nm).method_10862(class_2583.field_24360.method_10978(false)))
                    }
                    if (lore.isNotEmpty()) {
                        stack.method_57379(class_9334.field_49632, class_9290(lore.map { CustomColorParser.processAllFormats(it).method_10862(class_2583.field_24360.method_10978(false)) }))
                    }
                    return stack
                }

                // Slot 2 gets the confirm stack only when confirmName is non-null and currentText
                // has a non-whitespace character. For example, confirmName "Ok" with text "  "
                // empties the slot. The parameters shadow open's arguments of the same name.
                private fun refreshPreview(confirmName: String?, confirmLore: List<String>) {
                    // only update confirm visibility
                    virtual[2] = if (confirmName != null && currentText.isNotBlank()) {
                        confirmItemStatic(confirmName, confirmLore)
                    } else class_1799.field_8037
                    sendVirtual(2)
                    method_7623()
                }

                // Sends a slot update packet for virtual[idx], using this handler's syncId and
                // method_37422(), on the player's connection, so the client shows the entry at
                // once.
                private fun sendVirtual(idx: Int) {
                    player.field_13987.method_14364(
                        class_2653(syncId, method_37422(), idx, virtual[idx])
                    )
                }

                // Keep currentText in sync with vanilla rename
                override fun method_7625(newName: String): Boolean {
                    // super runs first. The preview is rebuilt only when the name differs from
                    // currentText, so repeating the same value sends nothing more. super's return
                    // value is passed back unchanged.
                    val changed = super.method_7625(newName)
                    if (newName != currentText) {
                        currentText = newName
                        refreshPreview(confirmName, confirmLore)
                    }
                    return changed
                }

                // super runs first, then onCancel runs unless the confirm branch set submitted, so
                // a confirmed session doesn't also report a cancel.
                override fun method_7595(p: class_1657) {
                    super.method_7595(p)
                    if (!submitted) {
                        onCancel()
                    }
                }
                // disable native crafting
                override fun method_7601(p: class_1657, index: Int): class_1799 = class_1799.field_8037
                // These overrides return fixed values: method_7597 is always true, method_24928
                // does nothing, and method_17369 reports 0.
                override fun method_7597(p: class_1657): Boolean = true
                override fun method_24928() {} // no-op
                override fun method_17369(): Int = 0

                override fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, p: class_1657) {
                    // Slots 0–2 are handled here. Any other slot index goes to super at the end.
                    // Any action type other than class_1713.field_7790 only resends that slot, so
                    // the client's view of the button is restored.
                    if (slotIndex in 0..2) {
                        if (actionType != class_1713.field_7790) {
                            // Re-push to keep client synced
                            sendVirtual(slotIndex)
                            return
                        }
                        when (slotIndex) {
                            0 -> { // reset (clear and let anvil reflect)
                                if (actionType == class_1713.field_7790) {
                                    // currentText is cleared first, so the following
                                    // method_7625("") sees no change and skips its refresh.
                                    // refreshPreview is then called directly, and with empty text
                                    // it empties the confirm slot.
                                    currentText = ""
                                    method_7625("")
                                    refreshPreview(confirmName, confirmLore)
                                }
                            }
                            1 -> { // middle slot keeps vanilla handling
                                // Slot 1 is left to super, but its LockedSlot still refuses
                                // inserts and pickups.
                                super.method_7593(slotIndex, button, actionType, p)
                            }
                            2 -> { // confirm
                                // Submit when there is no confirm button or some text was entered
                                if (actionType == class_1713.field_7790 && (confirmName == null || currentText.isNotBlank())) {
                                    // Trims the text, so "  hi " submits "hi". When confirmName is
                                    // null, clicking slot 2 with no text submits "".
                                    val value = currentText.trim()
                                    // submitted is set before the close and onSubmit, so
                                    // method_7595 skips onCancel for this session.
                                    submitted = true
                                    if (p is class_3222) {
                                        // Players that aren't class_3222 aren't closed here, but
                                        // onSubmit still runs.
                                        p.method_7346()
                                    }
                                    onSubmit(value)
                                }
                            }
                        }
                        // Returning here keeps clicks on slots 0 and 2 away from super.
                        return
                    }
                    super.method_7593(slotIndex, button, actionType, p)
                }

            }
        }, title)

        player.method_17355(factory)
    }

    /**
     * Opens an anvil editor that collects multiple lines.
     * Layout: [paper w/ list] | [done] | [add/save]
     * Left-click paper to select the next line and load it for editing. Right-click paper to remove the selected line.
     */
    fun openMultiline(
        player: class_3222,
        titleRaw: String,
        initialLines: List<String> = emptyList(),
        maxLines: Int = 6,
        onCancel: () -> Unit = {},
        onSubmit: (List<String>) -> Unit
    ) {
    // The title is handled as in open: parsed by CustomColorParser with italics off. maxLines
    // limits only adding, so a longer initialLines list stays in full. With maxLines 0 or below,
    // nothing can be added.
    val title = CustomColorParser.processAllFormats(titleRaw).method_10862(class_2583.field_24360.method_10978(false))

        val factory = class_747({ syncId, inv, _ ->
            object : class_1706(syncId, inv, class_3914.field_17304) {
                // Same role as in open: set only by the done click, before closing, so method_7595
                // skips onCancel.
                private var submitted = false

                // state
                private val lines = initialLines
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .toMutableList()
                // -1 means no line is selected. The editor starts on the first line when the
                // trimmed, filtered initial list has any.
                private var selectedIdx = if (lines.isNotEmpty()) 0 else -1
                // -1 means slot 2 adds a new line. A valid index means slot 2 saves over that line
                // and shows the save variant.
                private var editIdx = -1
                // Mirrors the rename field. Only the method_7625 override and the click branches
                // write it.
                private var currentText = ""

                // virtual row: [paper+lines] | [done] | [add/save]
                private val virtual = Array(3) { class_1799.field_8037 }

                // Same read-only view over virtual as in open: reads give array entries, and
                // writes and removals do nothing.
                private val dummyInv = object : class_1263 {
                    override fun method_5448() {}
                    override fun method_5439(): Int = 3
                    override fun method_5442(): Boolean = virtual.all { it.method_7960() }
                    override fun method_5438(slot: Int): class_1799 = virtual.getOrNull(slot) ?: class_1799.field_8037
                    override fun method_5434(slot: Int, amount: Int): class_1799 = class_1799.field_8037
                    override fun method_5441(slot: Int): class_1799 = class_1799.field_8037
                    override fun method_5447(slot: Int, stack: class_1799) {}
                    override fun method_5431() {}
                    override fun method_5443(player: class_1657): Boolean = true
                }

                // Refuses every insert and every pickup in the three top slots.
                inner class LockedSlot(index: Int, x: Int, y: Int) : class_1735(dummyInv, index, x, y) {
                    override fun method_7680(stack: class_1799): Boolean = false
                    override fun method_7674(player: class_1657): Boolean = false
                }

                // method_7625("") matches the starting currentText, so the override pushes
                // nothing. refreshAll then builds and sends all three buttons.
                init {
                    // replace slots
                    field_7761[0] = LockedSlot(0, field_7761[0].field_7873, field_7761[0].field_7872)
                    field_7761[1] = LockedSlot(1, field_7761[1].field_7873, field_7761[1].field_7872)
                    field_7761[2] = LockedSlot(2, field_7761[2].field_7873, field_7761[2].field_7872)

                    // seed anvil text empty; we keep currentText mirror
                    this.method_7625("")
                    refreshAll()
                }

                // Sends virtual[idx] with this handler's syncId and the method_37422() revision.
                private fun push(idx: Int) {
                    player.field_13987.method_14364(
                        class_2653(syncId, method_37422(), idx, virtual[idx])
                    )
                }

                // The name shows the count and maxLines through LangManager. The lore lists the
                // selected line under one key without an index, and every other line with a
                // 1-based index. For example, ["a","b"] with selectedIdx 1 lists entry 1 "a" as
                // unselected and "b" as selected. A blank line and two click hints follow.
                private fun paperLines(): class_1799 {
                    val stack = class_1799(class_1802.field_8407)
                    // Display name keeps italic disabled (noItalics)
                    stack.method_57379(class_9334.field_49631, noItalics(LangManager.msg("anvilLinesTitle", "count" to lines.size.toString(), "max" to maxLines.toString())))
                    stack.method_57379(class_9334.field_49632, buildList<class_2561> {
                        if (lines.isEmpty()) add(noItalics(LangManager.msg("anvilLinesEmpty")))
                        else lines.forEachIndexed { i, s ->
                            if (i == selectedIdx) add(noItalics(LangManager.msg("anvilLinesEntrySelected", "text" to s)))
                            else add(noItalics(LangManager.msg("anvilLinesEntryUnselected", "index" to (i+1).toString(), "text" to s)))
                        }
                        add(class_2561.method_43470(""))
                        add(noItalics(LangManager.msg("anvilLClickSelectEdit")))
                        add(noItalics(LangManager.msg("anvilRClickRemoveSelected")))
                    }.let { class_9290(it) })
                    return stack
                }

                // Only the name key changes when the list is empty. The slot 1 click handler
                // submits either way.
                private fun doneButton(): class_1799 {
                    val stack = class_1799(class_1802.field_8131)
                    val key = if (lines.isEmpty()) "anvilDoneTitleDisabled" else "anvilDoneTitleEnabled"
                    stack.method_57379(class_9334.field_49631, noItalics(LangManager.msg(key)))
                    stack.method_57379(class_9334.field_49632, class_9290(listOf(noItalics(LangManager.msg("anvilDoneLore")))))
                    return stack
                }

                // editIdx >= 0 switches the item, the title and the click hint, and adds a note
                // that blank text removes the line. The first lore line shows currentText, or a
                // typing prompt while it is blank.
                private fun addOrSaveButton(): class_1799 {
                    val saving = editIdx >= 0
                    val stack = class_1799(if (saving) class_1802.field_8192 else class_1802.field_8407)
                    stack.method_57379(class_9334.field_49631, noItalics(LangManager.msg(if (saving) "anvilSaveTitle" else "anvilAddTitle")))
                    stack.method_57379(class_9334.field_49632, buildList<class_2561> {
                        if (currentText.isBlank()) add(noItalics(LangManager.msg("anvilTypeAbove")))
                        else add(noItalics(LangManager.msg("anvilCurrentText", "text" to currentText)))
                        add(class_2561.method_43470(""))
                        add(noItalics(LangManager.msg(if (saving) "anvilClickToSave" else "anvilClickToAdd")))
                        if (saving) add(noItalics(LangManager.msg("anvilBlankRemoves")))
                    }.let { class_9290(it) })
                    return stack
                }

                // Selection, list contents and edit mode each affect more than one button, so all
                // three are rebuilt and sent, then method_7623 runs.
                private fun refreshAll() {
                    virtual[0] = paperLines()
                    virtual[1] = doneButton()
                    virtual[2] = addOrSaveButton()
                    push(0); push(1); push(2)
                    method_7623()
                }

                // Only slot 2 depends on the typed text, so only that button is rebuilt and
                // pushed.
                override fun method_7625(newName: String): Boolean {
                    val changed = super.method_7625(newName)
                    if (newName != currentText) {
                        currentText = newName
                        // only update add/save button
                        virtual[2] = addOrSaveButton(); push(2)
                    }
                    return changed
                }

                // Same fixed overrides as in open: method_7597 is always true, method_24928 does
                // nothing, and the cost is 0.
                override fun method_7601(p: class_1657, index: Int): class_1799 = class_1799.field_8037
                override fun method_7597(p: class_1657): Boolean = true
                override fun method_24928() {}
                override fun method_17369(): Int = 0

                override fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, p: class_1657) {
                    if (slotIndex in 0..2) {
                        // Any action other than class_1713.field_7790 on the top row only resends
                        // that slot.
                        if (actionType != class_1713.field_7790) { push(slotIndex); return }
                        when (slotIndex) {
                            0 -> { // paper
                                // With no lines there is nothing to select or remove, so the paper
                                // is only resent.
                                if (lines.isEmpty()) { push(0); return }
                                // button 1 removes the selected line. Any other button value moves
                                // the selection and loads that line.
                                if (button == 1) {
                                    // remove selected line
                                    if (selectedIdx in lines.indices) {
                                        lines.removeAt(selectedIdx)
                                        // The selection is clamped to the new last index, so
                                        // removing index 2 of [a,b,c] selects 1. Edit mode and the
                                        // text are cleared in both cases.
                                        if (lines.isEmpty()) { selectedIdx = -1; editIdx = -1; method_7625(""); currentText = "" }
                                        else { selectedIdx = selectedIdx.coerceAtMost(lines.lastIndex); editIdx = -1; method_7625(""); currentText = "" }
                                        refreshAll()
                                    } else push(0)
                                } else {
                                    // left-click selects the next line and loads it for editing
                                    selectedIdx = if (selectedIdx < 0) 0 else (selectedIdx + 1) % lines.size
                                    editIdx = selectedIdx
                                    // The override already sets currentText and pushes slot 2.
                                    // refreshAll then redraws the paper and done buttons for the
                                    // new selection and edit mode.
                                    method_7625(lines[selectedIdx])
                                    currentText = lines[selectedIdx]
                                    refreshAll()
                                }
                                return
                            }
                            1 -> { // done
                                if (actionType == class_1713.field_7790) {
                                    // Submits even an empty list. Blank entries are dropped again
                                    // before onSubmit.
                                    submitted = true
                                    val out = lines.map { it.trim() }.filter { it.isNotEmpty() }
                                    if (p is class_3222) p.method_7346()
                                    onSubmit(out)
                                }
                                return
                            }
                            2 -> { // add/save
                                if (actionType == class_1713.field_7790) {
                                    val v = currentText.trim()
                                    // Edit mode. Saving blank text deletes the line, and other
                                    // text overwrites it.
                                    if (editIdx >= 0) {
                                        if (v.isEmpty()) {
                                            // remove the edited line when saving empty text
                                            if (editIdx in lines.indices) lines.removeAt(editIdx)
                                            // With [a,b,c] and editIdx 1, a blank save removes b,
                                            // and the selection stays at 1, now pointing at c.
                                            selectedIdx = if (lines.isEmpty()) -1 else editIdx.coerceAtMost(lines.lastIndex)
                                        } else {
                                            // An editIdx outside the list writes nothing, but edit
                                            // mode and the text are still reset below.
                                            if (editIdx in lines.indices) {
                                                lines[editIdx] = v
                                                selectedIdx = editIdx
                                            }
                                        }
                                        editIdx = -1
                                        method_7625(""); currentText = ""
                                        refreshAll()
                                    } else {
                                        // Adds only non-blank text while below the cap. For
                                        // example, with maxLines 6 and six lines, the click only
                                        // resends slot 2 and the text stays.
                                        if (v.isNotEmpty() && lines.size < maxLines) {
                                            lines += v
                                            selectedIdx = lines.lastIndex
                                            method_7625(""); currentText = ""
                                            refreshAll()
                                        } else {
                                            // empty text or max reached: keep current text and resync
                                            push(2)
                                        }
                                    }
                                }
                                return
                            }
                        }
                    }
                    // Clicks outside the top row, such as on the player's inventory slots, keep
                    // the anvil's own handling.
                    super.method_7593(slotIndex, button, actionType, p)
                }

                // super runs first, then onCancel runs only when done wasn't clicked.
                override fun method_7595(p: class_1657) {
                    super.method_7595(p)
                    if (!submitted) {
                        onCancel()
                    }
                }
            }
        }, title)
        // Opens the screen built by the factory for player.
        player.method_17355(factory)
    }
}
