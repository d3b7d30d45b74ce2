// Stand-in for Minecraft's AttributeModifiersComponent (intermediary class_9285).
package net.minecraft;

import java.util.List;

/** comp_2393 = modifiers */
public record class_9285(List<class_9285.class_9287> comp_2393, boolean showInTooltip) {
    public class_9285 {
        comp_2393 = List.copyOf(comp_2393);
    }

    /** Entry */
    public record class_9287(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
        @Override
        public String toString() {
            // Minecraft's record prints its default record form, while this prints the attribute,
            // amount, operation, slot and id.
            return attribute.comp_349() + " " + modifier.value() + " " + modifier.operation() + " " + slot
                    + " (" + modifier.id() + ")";
        }
    }

    @Override
    public String toString() {
        return "{modifiers=" + comp_2393 + ", show_in_tooltip=" + showInTooltip + "}";
    }
}
