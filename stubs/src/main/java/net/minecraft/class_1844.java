// Stand-in for Minecraft's PotionContentsComponent (intermediary class_1844).
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** comp_2378 = potion, comp_2380 = customEffects; the stand-in has no potions or effects, so both stay empty. */
public record class_1844(Optional<class_6880<?>> comp_2378, Optional<Integer> customColor, List<?> comp_2380) {
    /** DEFAULT */
    public static final class_1844 field_49274 = new class_1844(Optional.empty(), Optional.empty(), List.of());

    @Override
    public String toString() {
        return "{" + comp_2378.map(p -> "potion=" + p.comp_349() + ", ").orElse("")
                + customColor.map(c -> String.format("custom_color=#%06X", c)).orElse("")
                + (comp_2380.isEmpty() ? "" : ", custom_effects=" + comp_2380) + "}";
    }
}
