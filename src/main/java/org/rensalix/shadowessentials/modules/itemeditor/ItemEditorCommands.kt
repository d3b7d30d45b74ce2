/*
 * Registers the itemeditor command tree, and ie as a redirect alias to it, through the Fabric
 * command registration event; each subcommand changes one aspect of the stack the player is
 * holding. Each subcommand literal is gated by its own permission node through has. Every executor
 * then runs the same guard chain before touching the stack: requirePlayer, then canUseHere, then a
 * check that the held stack is not empty. Arguments are validated or clamped, a new component
 * value is built (reusing the old value where parts must survive), and the value is written back
 * onto the stack. Executors return 1 on success, or 0 after sending the player a LangManager
 * message on any rejection.
 */
package org.rensalix.shadowessentials.modules.itemeditor

import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.arguments.DoubleArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.suggestion.SuggestionProvider
import java.util.Optional
import java.util.UUID
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_1322
import net.minecraft.class_1738
import net.minecraft.class_1802
import net.minecraft.class_1844
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2232
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.class_7923
import net.minecraft.class_7924
import net.minecraft.class_8053
import net.minecraft.class_9274
import net.minecraft.class_9280
import net.minecraft.class_9282
import net.minecraft.class_9284
import net.minecraft.class_9285
import net.minecraft.class_9290
import net.minecraft.class_9300
import net.minecraft.class_9304
import net.minecraft.class_9334
import org.rensalix.shadowessentials.core.command.Suggestions
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem
import org.rensalix.shadowessentials.core.text.CustomColorParser

/**
 * Stateless apart from the shared permission checker and the suggestion providers, so register
 * only has to be called once for the commands to exist. The private helpers are used only by the
 * executors built inside register.
 */
object ItemEditorCommands {
    /**
     * One PermissionsSystem instance serves every requires check in the tree.
     */
    private val perms = PermissionsSystem()

    /**
     * Used as the requires predicate on each subcommand literal, so a failing check hides that
     * branch instead of letting it run. When method_9228() returns null, no permission lookup
     * happens and access is granted. Otherwise PermissionsSystem decides for the given node. The
     * rename and name branches share the node shadowessentials.item.rename.
     */
    private fun has(src: class_2168, node: String): Boolean =
        if (src.method_9228() == null) true else perms.hasPermission(src, node)


    /**
     * Returns null, after sending the source a plain error, when method_44023() yields no player.
     * Callers turn that null into result 0 via the elvis return, so the remaining guards never run
     * without a player.
     */
    private fun requirePlayer(src: class_2168): class_3222? {
        val p = src.method_44023()
        if (p == null) src.method_9213(class_2561.method_43470("This command can only be used by players."))
        return p
    }

    /**
     * Checks are ordered: the global enabled flag is tested first, so a disabled editor reports
     * commandDisabled even in a world that is not allowed. Each failure messages the player and
     * returns false.
     */
    private fun canUseHere(player: class_3222): Boolean {
        val cfg = ConfigManager.config.itemEditor
        if (!cfg.enabled) { player.method_43496(LangManager.msg("commandDisabled")); return false }
        // The world is identified by the string form of its registry key id, and that string is
        // compared against the configured allowWorlds entries.
        val worldId = player.method_37908().method_27983().method_29177().toString()
        // An empty allowWorlds list means no world restriction. Only a non-empty list limits use
        // to the ids it contains.
        if (cfg.allowWorlds.isNotEmpty() && worldId !in cfg.allowWorlds) {
            player.method_43496(LangManager.msg("commandWorldNotAllowed"))
            return false
        }
        return true
    }

    // Suggestion providers
    private val ENCHANT_SUGGESTIONS: SuggestionProvider<class_2168> = Suggestions.custom { src, b ->
        val reg = src.method_9211().method_30611().method_30530(class_7924.field_41265)
        // Every registered id is suggested, whether or not it suits the held item. The enchant
        // command's applicability check does the filtering.
        reg.method_10235().forEach { id -> b.suggest(id.toString()) }
    }
    /**
     * Reads the static registry class_7923.field_41190, which is the same registry the attribute
     * executor looks the typed id up in. Suggestions and lookup therefore agree on which ids
     * exist.
     */
    private val ATTRIBUTE_SUGGESTIONS: SuggestionProvider<class_2168> = Suggestions.custom { _, b ->
        val reg = class_7923.field_41190
        reg.method_10235().forEach { id -> b.suggest(id.toString()) }
    }
    /**
     * Each word here has a matching branch in parseSlot. Adding a suggestion without a parseSlot
     * case would make the command reject it as itemAttrInvalidSlot.
     */
    private val SLOT_SUGGESTIONS: SuggestionProvider<class_2168> = Suggestions.fixed(
        "any", "mainhand", "offhand", "head", "chest", "legs", "feet"
    )
    /**
     * These aliases collapse onto three operations in parseOperation. For example, add, add_value
     * and addition all yield the same value, so the suggestion list offers more words than there
     * are distinct results.
     */
    private val OPERATION_SUGGESTIONS: SuggestionProvider<class_2168> = Suggestions.fixed(
        "add", "add_value", "addition", "base_mult", "multiply_base", "total_mult", "add_mult", "multiply_total"
    )
    /**
     * Suggests registry keys (method_42021) rather than raw ids, using each key's method_29177()
     * id. The trim executor resolves the typed id back through a key built for the same registry.
     */
    private val TRIM_PATTERN_SUGGESTIONS: SuggestionProvider<class_2168> = Suggestions.custom { src, b ->
        val reg = src.method_9211().method_30611().method_30530(class_7924.field_42082)
        reg.method_42021().forEach { key -> b.suggest(key.method_29177().toString()) }
    }
    private val TRIM_MATERIAL_SUGGESTIONS: SuggestionProvider<class_2168> = Suggestions.custom { src, b ->
        val reg = src.method_9211().method_30611().method_30530(class_7924.field_42083)
        reg.method_42021().forEach { key -> b.suggest(key.method_29177().toString()) }
    }

    /**
     * Must be called once during mod initialisation. Calling it again would register the callback
     * a second time.
     */
    fun register() {
        // The whole tree is built as one literal chain and registered first. The ie literal then
        // redirects to the returned root node, so /ie rename ... behaves exactly like /itemeditor
        // rename ... and shares its permission gates.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            val root = class_2170.method_9247("itemeditor")
                // rename <name>
                .then(class_2170.method_9247("rename").requires { src -> has(src, "shadowessentials.item.rename") }
                    .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            // Permission is already enforced by requires on the literal. This call
                            // adds the runtime checks for the enabled flag and the world
                            // allow-list, which can change without re-registering the commands.
                            if (!canUseHere(p)) return@executes 0
                            val stack = p.method_6047()
                            if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // greedyString takes the rest of the input, spaces included, so
                            // multi-word names need no quotes. The raw string is echoed back in
                            // the confirmation, not the parsed text.
                            val rawName = StringArgumentType.getString(ctx, "name")
                            // The parsed text has its style merged with method_10978(false). Lore
                            // lines added or edited get the same treatment, so names and lore
                            // render the same way.
                            val text = CustomColorParser.processAllFormats(rawName).method_10862(class_2583.field_24360.method_10978(false))
                            // Overwrites any previous name component. There is no merge with
                            // earlier styling.
                            stack.method_57379(class_9334.field_49631, text)
                            p.method_43496(LangManager.msg("itemRenamed", "value" to rawName))
                            1
                        }
                    )
                )
                // name clear
                .then(class_2170.method_9247("name").requires { src -> has(src, "shadowessentials.item.rename") }
                    .then(class_2170.method_9247("clear")
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            if (!canUseHere(p)) return@executes 0
                            val stack = p.method_6047()
                            if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // Removing the component entirely (method_57381) makes the stack fall
                            // back to whatever name it has without this component.
                            stack.method_57381(class_9334.field_49631)
                            p.method_43496(LangManager.msg("itemNameCleared"))
                            1
                        }
                    )
                    // name reset (alias of clear)
                    .then(class_2170.method_9247("reset")
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            // The reset branch is a copy of clear with identical effects and
                            // messages. A change made to one of them must be repeated in the
                            // other.
                            if (!canUseHere(p)) return@executes 0
                            val stack = p.method_6047()
                            if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // reset: clear custom name
                            stack.method_57381(class_9334.field_49631)
                            p.method_43496(LangManager.msg("itemNameCleared"))
                            1
                        }
                    )
                )
                // lore add <line> <text>
                .then(class_2170.method_9247("lore").requires { src -> has(src, "shadowessentials.item.lore") }
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("line", IntegerArgumentType.integer(1))
                            .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                                .executes { ctx ->
                                    val p = requirePlayer(ctx.source) ?: return@executes 0
                                    if (!canUseHere(p)) return@executes 0
                                    val stack = p.method_6047()
                                    if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                    // Missing lore is treated as empty. Add can still insert at line
                                    // 1, while remove and edit will reject every index.
                                    val existing = stack.method_57824(class_9334.field_49632)?.comp_2400() ?: emptyList()
                                    // Lore lines are entered 1-based and converted to 0-based list
                                    // indices. The integer(1) bound rejects 0 and negatives before
                                    // this executor runs.
                                    val idx1 = IntegerArgumentType.getInteger(ctx, "line")
                                    val idx0 = idx1 - 1
                                    if (idx0 < 0 || idx0 > existing.size) { p.method_43496(LangManager.msg("itemLoreIndexInvalid")); return@executes 0 }
                                    val rawText = StringArgumentType.getString(ctx, "text")
                                    val line = CustomColorParser.processAllFormats(rawText).method_10862(class_2583.field_24360.method_10978(false))
                                    // The existing list is copied before insertion, so the
                                    // component's own list is never modified. A fresh class_9290
                                    // is then built from the copy. Lines at and after idx0 shift
                                    // down by one.
                                    val newLore = existing.toMutableList().also { it.add(idx0, line) }
                                    // The stored lore always comes from this copied list, and a
                                    // new component value replaces the old one.
                                    stack.method_57379(class_9334.field_49632, class_9290(newLore))
                                    p.method_43496(LangManager.msg("itemLoreAddedAt", "index" to idx1.toString()))
                                    1
                                }
                            )
                        )
                    )
                    .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("line", IntegerArgumentType.integer(1))
                            .executes { ctx ->
                                val p = requirePlayer(ctx.source) ?: return@executes 0
                                if (!canUseHere(p)) return@executes 0
                                val stack = p.method_6047()
                                if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                val existing = stack.method_57824(class_9334.field_49632)?.comp_2400() ?: emptyList()
                                val idx1 = IntegerArgumentType.getInteger(ctx, "line")
                                val idx0 = idx1 - 1
                                // Unlike add, only indices of existing lines are valid here. On an
                                // item with no lore, existing is empty, so every line number is
                                // rejected.
                                if (idx0 !in existing.indices) { p.method_43496(LangManager.msg("itemLoreIndexInvalid")); return@executes 0 }
                                val newLore = existing.toMutableList().also { it.removeAt(idx0) }
                                // When the last line is removed, the component is dropped instead
                                // of being stored as an empty list. That leaves the stack as if it
                                // never had lore.
                                if (newLore.isEmpty()) stack.method_57381(class_9334.field_49632) else stack.method_57379(class_9334.field_49632, class_9290(newLore))
                                p.method_43496(LangManager.msg("itemLoreRemovedAt", "index" to idx1.toString()))
                                1
                            }
                        )
                    )
                    .then(class_2170.method_9247("edit")
                        .then(class_2170.method_9244("line", IntegerArgumentType.integer(1))
                            .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                                .executes { ctx ->
                                    val p = requirePlayer(ctx.source) ?: return@executes 0
                                    if (!canUseHere(p)) return@executes 0
                                    val stack = p.method_6047()
                                    if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                    val existing = stack.method_57824(class_9334.field_49632)?.comp_2400() ?: emptyList()
                                    val idx1 = IntegerArgumentType.getInteger(ctx, "line")
                                    val idx0 = idx1 - 1
                                    // Edit uses the same bounds as remove. It replaces a line in
                                    // place and never grows the list.
                                    if (idx0 !in existing.indices) { p.method_43496(LangManager.msg("itemLoreIndexInvalid")); return@executes 0 }
                                    val rawText = StringArgumentType.getString(ctx, "text")
                                    val line = CustomColorParser.processAllFormats(rawText).method_10862(class_2583.field_24360.method_10978(false))
                                    // Replacement keeps every other line and its position. Only
                                    // the element at idx0 changes.
                                    val newLore = existing.toMutableList().also { it[idx0] = line }
                                    stack.method_57379(class_9334.field_49632, class_9290(newLore))
                                    p.method_43496(LangManager.msg("itemLoreEdited", "index" to idx1.toString()))
                                    1
                                }
                            )
                        )
                    )
                    .then(class_2170.method_9247("clear")
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            if (!canUseHere(p)) return@executes 0
                            val stack = p.method_6047()
                            if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // Lore clear does not check whether lore exists. It always reports
                            // itemLoreCleared, even if nothing was removed.
                            stack.method_57381(class_9334.field_49632)
                            p.method_43496(LangManager.msg("itemLoreCleared"))
                            1
                        }
                    )
                )
                // amount <n>
                .then(class_2170.method_9247("amount").requires { src -> has(src, "shadowessentials.item.amount") }
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            if (!canUseHere(p)) return@executes 0
                            val stack = p.method_6047()
                            if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // The requested count is clamped into 1..method_7914() of the held
                            // stack. For example, if method_7914() returns 64, a request of 100
                            // sets 64, and the confirmation reports the clamped value, not the
                            // typed one.
                            val cnt = IntegerArgumentType.getInteger(ctx, "count").coerceIn(1, stack.method_7914())
                            stack.method_7939(cnt)
                            p.method_43496(LangManager.msg("itemAmountSet", "value" to cnt.toString()))
                            1
                        }
                    )
                )
                // unbreakable <true|false>
                .then(class_2170.method_9247("unbreakable").requires { src -> has(src, "shadowessentials.item.unbreakable") }
                    .then(class_2170.method_9244("value", BoolArgumentType.bool())
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            if (!canUseHere(p)) return@executes 0
                            val stack = p.method_6047()
                            if (stack.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            val v = BoolArgumentType.getBool(ctx, "value")
                            // True stores a class_9300(true) component, while false removes the
                            // component instead of storing a false variant. The unbreakable state
                            // therefore depends only on whether the component is present.
                            if (v) stack.method_57379(class_9334.field_49630, class_9300(true)) else stack.method_57381(class_9334.field_49630)
                            p.method_43496(LangManager.msg("itemUnbreakableSet", "value" to v.toString()))
                            1
                        }
                    )
                )
                // Durability <remaining>
                .then(class_2170.method_9247("durability").requires { src -> has(src, "shadowessentials.item.durability") }
                    .then(class_2170.method_9244("value", IntegerArgumentType.integer(0))
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            if (!canUseHere(p)) return@executes 0
                            val s = p.method_6047()
                            if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // Only stacks for which method_7963() is true are accepted, so max
                            // below is the damage range of a damageable item.
                            if (!s.method_7963()) { p.method_43496(LangManager.msg("itemNotDamageable")); return@executes 0 }
                            val max = s.method_7936()
                            // The argument is the remaining durability and is first clamped into
                            // 0..max. Damage is derived as max minus remaining, then held below
                            // max. For example, with max 250: value 300 clamps to 250, giving
                            // damage 0; value 100 gives damage 150; value 0 gives damage 250,
                            // which is capped to 249, so one point remains.
                            val remain = IntegerArgumentType.getInteger(ctx, "value").coerceIn(0, max)
                            // Damage = max - remaining
                            val dmg = (max - remain).coerceIn(0, max - 1)
                            s.method_7974(dmg)
                            // The reported remaining value is recomputed from the damage actually
                            // set. For an input of 0 it reports 1, not 0.
                            p.method_43496(LangManager.msg("itemDurabilitySet", "remaining" to (max - dmg).toString()))
                            1
                        }
                    )
                )
                // enchant <id> <level>
                .then(class_2170.method_9247("enchant").requires { src -> has(src, "shadowessentials.item.enchant") }
                    .then(class_2170.method_9244("enchantment", class_2232.method_9441())
                        .suggests(ENCHANT_SUGGESTIONS)
                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 255))
                            .executes { ctx ->
                                val p = requirePlayer(ctx.source) ?: return@executes 0
                                if (!canUseHere(p)) return@executes 0
                                val s = p.method_6047()
                                // This branch uses its own no-item message key, itemEnchantNoItem,
                                // rather than the itemNoItemInHand key used elsewhere.
                                if (s.method_7960()) { p.method_43496(LangManager.msg("itemEnchantNoItem")); return@executes 0 }
                                val enchId = class_2232.method_9443(ctx, "enchantment")
                                // Lookup uses the server's registry manager, the same one
                                // ENCHANT_SUGGESTIONS lists. A typed id may still be unknown, and
                                // the null check below covers that case.
                                val reg = p.field_13995.method_30611().method_30530(class_7924.field_41265)
                                // The id from the argument is wrapped in a key for the enchantment
                                // registry (class_7924.field_41265) so the dynamic registry can
                                // look it up.
                                val key = class_5321.method_29179(class_7924.field_41265, enchId)
                                // method_40264 returns an Optional entry. An absent entry becomes
                                // null here and is rejected with itemEnchantInvalid before any
                                // change to the stack.
                                val enchEntry = reg.method_40264(key).orElse(null)
                                if (enchEntry == null) { p.method_43496(LangManager.msg("itemEnchantInvalid", "enchant" to enchId.toString())); return@executes 0 }
                                val lvl = IntegerArgumentType.getInteger(ctx, "level")
                                val ench = enchEntry.comp_349()
                                // Applicability is checked against the held stack, so ids offered
                                // by ENCHANT_SUGGESTIONS that do not fit this item are refused
                                // here. The level is validated only by the argument's 1..255
                                // bounds.
                                if (!ench.method_8192(s)) { p.method_43496(LangManager.msg("itemEnchantNotApplicable")); return@executes 0 }
                                // The entry and level are passed to method_7978 on the stack.
                                // Re-running the command with the same id and a different level
                                // goes through the same call.
                                s.method_7978(enchEntry, lvl)
                                // write the enchantments component back onto the stack
                                val comp = s.method_57825(class_9334.field_49633, class_9304.field_49385)
                                // method_57825 returns the stack's current enchantments component,
                                // or class_9304.field_49385 if none is present. The value is then
                                // stored again with method_57379.
                                s.method_57379(class_9334.field_49633, comp)
                                p.method_43496(LangManager.msg("itemEnchantSet", "enchant" to enchId.toString(), "level" to lvl.toString()))
                                1
                            }
                        )
                    )
                )
                // attribute <attribute> <amount> <slot> <operation> <showTooltip>
                .then(class_2170.method_9247("attribute").requires { src -> has(src, "shadowessentials.item.attribute") }
                    .then(class_2170.method_9244("attribute", class_2232.method_9441())
                        .suggests(ATTRIBUTE_SUGGESTIONS)
                        .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg())
                            .then(class_2170.method_9244("slot", StringArgumentType.word())
                                .suggests(SLOT_SUGGESTIONS)
                                .then(class_2170.method_9244("operation", StringArgumentType.word())
                                    .suggests(OPERATION_SUGGESTIONS)
                                    .then(class_2170.method_9244("showTooltip", BoolArgumentType.bool())
                                        .executes { ctx ->
                                            val p = requirePlayer(ctx.source) ?: return@executes 0
                                            if (!canUseHere(p)) return@executes 0
                                            val s = p.method_6047()
                                            if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                            val attrId = class_2232.method_9443(ctx, "attribute")
                                            // Unlike enchant and trim, the attribute lookup uses
                                            // the static registry class_7923.field_41190 rather
                                            // than the server's registry manager. A missing entry
                                            // is reported as itemAttrInvalid.
                                            val attrEntry = class_7923.field_41190.method_40264(class_5321.method_29179(class_7924.field_41251, attrId)).orElse(null)
                                            if (attrEntry == null) { p.method_43496(LangManager.msg("itemAttrInvalid", "attribute" to attrId.toString())); return@executes 0 }
                                            val amount = DoubleArgumentType.getDouble(ctx, "amount")
                                            // Slot and operation words are lowercased before
                                            // parsing, so MainHand and ADD are accepted. The
                                            // lowercased form is what gets echoed back.
                                            val slotStr = StringArgumentType.getString(ctx, "slot").lowercase()
                                            val opStr = StringArgumentType.getString(ctx, "operation").lowercase()
                                            val show = BoolArgumentType.getBool(ctx, "showTooltip")
                                            // The slot is parsed before the operation. A command
                                            // with both words invalid reports only the slot error.
                                            val slot = parseSlot(slotStr) ?: run { p.method_43496(LangManager.msg("itemAttrInvalidSlot", "slot" to slotStr)); return@executes 0 }
                                            val op = parseOperation(opStr) ?: run { p.method_43496(LangManager.msg("itemAttrInvalidOperation", "operation" to opStr)); return@executes 0 }
                                            // A fresh random UUID per call makes every modifier id
                                            // distinct. Repeating the same command therefore adds
                                            // a second modifier instead of replacing the first.
                                            val uuid = UUID.randomUUID()
                                            // The UUID's dashes are stripped so the path is only
                                            // hex digits after itemeditor_, giving an id like
                                            // shadowessentials:itemeditor_ followed by 32 hex
                                            // characters.
                                            val id = class_2960.method_60655("shadowessentials", "itemeditor_${uuid.toString().replace("-", "")}")
                                            val modifier = class_1322(id, amount, op)
                                            // A modifier entry combines the attribute, the
                                            // modifier with its amount and operation, and the slot
                                            // it applies in.
                                            val entry = class_9285.class_9287(attrEntry, modifier, slot)
                                            // New modifiers are appended to any existing list. A
                                            // missing component starts an empty list.
                                            val list = s.method_57824(class_9334.field_49636)?.comp_2393()?.toMutableList() ?: mutableListOf()
                                            list.add(entry)
                                            // The showTooltip flag belongs to the whole component,
                                            // so this call's value also applies to every modifier
                                            // already on the stack.
                                            s.method_57379(class_9334.field_49636, class_9285(list, show))
                                            p.method_43496(LangManager.msg("itemAttrAdded", "attribute" to attrId.toString(), "amount" to amount.toString(), "slot" to slotStr, "operation" to opStr))
                                            1
                                        }
                                    )
                                )
                            )
                        )
                    )
                )
                // leathercolor <r> <g> <b> <showTooltip>
                .then(class_2170.method_9247("leathercolor").requires { src -> has(src, "shadowessentials.item.leathercolor") }
                    .then(class_2170.method_9244("r", IntegerArgumentType.integer(0,255))
                        .then(class_2170.method_9244("g", IntegerArgumentType.integer(0,255))
                            .then(class_2170.method_9244("b", IntegerArgumentType.integer(0,255))
                                .then(class_2170.method_9244("showTooltip", BoolArgumentType.bool())
                                    .executes { ctx ->
                                        val p = requirePlayer(ctx.source) ?: return@executes 0
                                        if (!canUseHere(p)) return@executes 0
                                        val s = p.method_6047()
                                        if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                        // Only these five specific items count as dyeable.
                                        // Anything else, even another armor piece, is refused with
                                        // itemNotLeather before any color is written.
                                        val dyeableLeather = s.method_31574(class_1802.field_8267) || s.method_31574(
                                            class_1802.field_8577) || s.method_31574(
                                            class_1802.field_8570) || s.method_31574(
                                            class_1802.field_8370) || s.method_31574(
                                            class_1802.field_47831)
                                        if (!dyeableLeather) { p.method_43496(LangManager.msg("itemNotLeather")); return@executes 0 }
                                        val r = IntegerArgumentType.getInteger(ctx, "r")
                                        val g = IntegerArgumentType.getInteger(ctx, "g")
                                        val b = IntegerArgumentType.getInteger(ctx, "b")
                                        val show = BoolArgumentType.getBool(ctx, "showTooltip")
                                        // Each channel is masked to 8 bits and packed as 0xRRGGBB.
                                        // For example, r=255, g=128, b=0 gives 0xFF8000, which is
                                        // 16744448.
                                        val rgb = ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF)
                                        // The color and the tooltip flag are stored together,
                                        // replacing any earlier dye component in full.
                                        s.method_57379(class_9334.field_49644, class_9282(rgb, show))
                                        // The message formats the packed value as six uppercase
                                        // hex digits with a leading #, so the example above prints
                                        // #FF8000.
                                        p.method_43496(LangManager.msg("itemLeatherColorSet", "hex" to String.format("#%06X", rgb)))
                                        1
                                    }
                                )
                            )
                        )
                    )
                )
                // potioncolor <r> <g> <b>
                .then(class_2170.method_9247("potioncolor").requires { src -> has(src, "shadowessentials.item.potioncolor") }
                    .then(class_2170.method_9244("r", IntegerArgumentType.integer(0,255))
                        .then(class_2170.method_9244("g", IntegerArgumentType.integer(0,255))
                            .then(class_2170.method_9244("b", IntegerArgumentType.integer(0,255))
                                .executes { ctx ->
                                    val p = requirePlayer(ctx.source) ?: return@executes 0
                                    if (!canUseHere(p)) return@executes 0
                                    val s = p.method_6047()
                                    if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                    val r = IntegerArgumentType.getInteger(ctx, "r")
                                    val g = IntegerArgumentType.getInteger(ctx, "g")
                                    val b = IntegerArgumentType.getInteger(ctx, "b")
                                    val rgb = ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF)
                                    // A missing component starts from class_1844.field_49274, so
                                    // the color can be set on a stack that has no such component yet.
                                    val cur = s.method_57824(class_9334.field_49651) ?: class_1844.field_49274
                                    // keep potion and effects, replace only the custom color
                                    val updated = class_1844(cur.comp_2378(), Optional.of(rgb), cur.comp_2380())
                                    // Only the component is checked and rebuilt. No item type test
                                    // is made, unlike leathercolor, fireworkpower and trim.
                                    s.method_57379(class_9334.field_49651, updated)
                                    p.method_43496(LangManager.msg("itemPotionColorSet", "hex" to String.format("#%06X", rgb)))
                                    1
                                }
                            )
                        )
                    )
                )
                // fireworkpower <n>
                .then(class_2170.method_9247("fireworkpower").requires { src -> has(src, "shadowessentials.item.fireworkpower") }
                    .then(class_2170.method_9244("power", IntegerArgumentType.integer(0, 3))
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            if (!canUseHere(p)) return@executes 0
                            val s = p.method_6047()
                            if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // The check compares the stack's item to class_1802.field_8639
                            // directly, so only that one item is accepted.
                            if (s.method_7909() != class_1802.field_8639) { p.method_43496(LangManager.msg("itemNotFirework")); return@executes 0 }
                            // The argument is already limited to 0..3 by its type. The coerceIn
                            // keeps the same bounds.
                            val power = IntegerArgumentType.getInteger(ctx, "power").coerceIn(0, 3)
                            val fw = s.method_57824(class_9334.field_49616)
                            // Existing explosions are kept when only the power changes. A stack
                            // without the component starts with an empty explosion list.
                            val explosions = fw?.comp_2392() ?: emptyList()
                            // The component is rebuilt from the new power and the kept explosion
                            // list, so no other field of the old value survives.
                            s.method_57379(class_9334.field_49616, class_9284(power, explosions))
                            p.method_43496(LangManager.msg("itemFireworkPowerSet", "value" to power.toString()))
                            1
                        }
                    )
                )
                // trim <pattern> <material>
                .then(class_2170.method_9247("trim").requires { src -> has(src, "shadowessentials.item.trim") }
                    .then(class_2170.method_9244("pattern", class_2232.method_9441())
                        .suggests(TRIM_PATTERN_SUGGESTIONS)
                        .then(class_2170.method_9244("material", class_2232.method_9441())
                            .suggests(TRIM_MATERIAL_SUGGESTIONS)
                            .executes { ctx ->
                                val p = requirePlayer(ctx.source) ?: return@executes 0
                                if (!canUseHere(p)) return@executes 0
                                val s = p.method_6047()
                                if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                // Only items that are class_1738 instances can be trimmed. Other
                                // items are refused before either registry lookup.
                                if (s.method_7909() !is class_1738) { p.method_43496(LangManager.msg("itemNotArmor")); return@executes 0 }
                                val patId = class_2232.method_9443(ctx, "pattern")
                                val matId = class_2232.method_9443(ctx, "material")
                                val patternReg = p.field_13995.method_30611().method_30530(class_7924.field_42082)
                                val materialReg = p.field_13995.method_30611().method_30530(class_7924.field_42083)
                                val patKey = class_5321.method_29179(class_7924.field_42082, patId)
                                val matKey = class_5321.method_29179(class_7924.field_42083, matId)
                                // The pattern is resolved and checked before the material, so when
                                // both ids are unknown only the pattern error is reported.
                                val patEntry = patternReg.method_40264(patKey).orElse(null)
                                if (patEntry == null) { p.method_43496(LangManager.msg("itemTrimInvalidPattern", "pattern" to patId.toString())); return@executes 0 }
                                val matEntry = materialReg.method_40264(matKey).orElse(null)
                                if (matEntry == null) { p.method_43496(LangManager.msg("itemTrimInvalidMaterial", "material" to matId.toString())); return@executes 0 }
                                // The constructor takes material first and pattern second, the
                                // reverse of the command's argument order. The new trim replaces
                                // any previous one.
                                val trim = class_8053(matEntry, patEntry)
                                s.method_57379(class_9334.field_49607, trim)
                                p.method_43496(LangManager.msg("itemTrimApplied", "pattern" to patId.toString(), "material" to matId.toString()))
                                1
                            }
                        )
                    )
                )
                // modeldata set <value> / clear
                .then(class_2170.method_9247("modeldata").requires { src -> has(src, "shadowessentials.item.modeldata") }
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0))
                            .executes { ctx ->
                                val p = requirePlayer(ctx.source) ?: return@executes 0
                                if (!canUseHere(p)) return@executes 0
                                val s = p.method_6047()
                                if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                                val value = IntegerArgumentType.getInteger(ctx, "value")
                                // Attach custom model data as integer
                                s.method_57379(class_9334.field_49637, class_9280(value))
                                // Setting a value replaces any previous custom model data. The
                                // integer(0) argument bound keeps the value non-negative.
                                p.method_43496(LangManager.msg("itemModelDataSet", "value" to value.toString()))
                                1
                            }
                        )
                    )
                    .then(class_2170.method_9247("clear")
                        .executes { ctx ->
                            val p = requirePlayer(ctx.source) ?: return@executes 0
                            if (!canUseHere(p)) return@executes 0
                            val s = p.method_6047()
                            if (s.method_7960()) { p.method_43496(LangManager.msg("itemNoItemInHand")); return@executes 0 }
                            // Remove any custom model data by clearing the component entirely
                            s.method_57381(class_9334.field_49637)
                            p.method_43496(LangManager.msg("itemModelDataCleared"))
                            1
                        }
                    )
                )

            // Register primary
            val rootNode = dispatcher.register(root)

            // Register alias and redirect to primary
            dispatcher.register(class_2170.method_9247("ie").redirect(rootNode))
        }
    }

    /**
     * Maps the lowercased slot word to a class_9274 value and returns null for any other word. The
     * executor turns that null into itemAttrInvalidSlot, and the words here match SLOT_SUGGESTIONS
     * one to one.
     */
    private fun parseSlot(s: String): class_9274? = when (s) {
        "any" -> class_9274.field_49216
        "mainhand" -> class_9274.field_49217
        "offhand" -> class_9274.field_49218
        "head" -> class_9274.field_49223
        "chest" -> class_9274.field_49222
        "legs" -> class_9274.field_49221
        "feet" -> class_9274.field_49220
        else -> null
    }

    /**
     * Maps each accepted operation alias to one of three class_1322.class_1323 values and returns
     * null for anything else. The executor turns that null into itemAttrInvalidOperation. The
     * alias groups here must stay in step with OPERATION_SUGGESTIONS.
     */
    private fun parseOperation(s: String): class_1322.class_1323? = when (s) {
        "add", "add_value", "addition" -> class_1322.class_1323.field_6328
        "base_mult", "multiply_base" -> class_1322.class_1323.field_6330
        "total_mult", "add_mult", "multiply_total" -> class_1322.class_1323.field_6331
        else -> null
    }
}
