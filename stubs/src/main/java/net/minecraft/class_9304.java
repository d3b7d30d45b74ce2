// Stand-in for Minecraft's ItemEnchantmentsComponent (intermediary class_9304).
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_9304 {
    /** DEFAULT: no enchantments. */
    public static final class_9304 field_49385 = new class_9304(Map.of(), true);

    /** Level of each enchantment, in the order they were added. */
    final Map<class_6880<class_1887>, Integer> levels;
    final boolean showInTooltip;

    class_9304(Map<class_6880<class_1887>, Integer> levels, boolean showInTooltip) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
        this.showInTooltip = showInTooltip;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9304 e && e.levels.equals(levels) && e.showInTooltip == showInTooltip;
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        // This prints only the id=level pairs and leaves out the tooltip flag, while Minecraft's
        // toString also shows showInTooltip.
        StringBuilder sb = new StringBuilder("{");
        levels.forEach((e, l) -> sb.append(sb.length() > 1 ? ", " : "").append(e.comp_349()).append('=').append(l));
        return sb.append('}').toString();
    }
}
