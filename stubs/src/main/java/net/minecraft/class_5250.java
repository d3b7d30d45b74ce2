// Stand-in for Minecraft's MutableText (intermediary class_5250).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class class_5250 implements class_2561 {
    /** English text of the translation keys the mod uses. */
    static final Map<String, String> ENGLISH = Map.of(
            "container.repair", "Repair & Name",
            "container.cartography_table", "Cartography Table",
            "container.stonecutter", "Stonecutter",
            "container.grindstone_title", "Repair & Disenchant",
            "container.loom", "Loom",
            "container.crafting", "Crafting",
            "container.enderchest", "Ender Chest");

    /** Literal content, or null for a translatable text. */
    final String text;
    /** Translation key, or null for a literal text. */
    final String key;
    class_2583 style = class_2583.field_24360;
    final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text, key);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        // Only the seven keys in ENGLISH resolve here; any other key prints as the key itself,
        // unlike the game, whose language table holds every vanilla key.
        StringBuilder sb = new StringBuilder(text != null ? text : ENGLISH.getOrDefault(key, key));
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(text, t.text) && Objects.equals(key, t.key)
                && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
