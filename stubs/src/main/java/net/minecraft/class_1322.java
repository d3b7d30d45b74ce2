// Stand-in for Minecraft's EntityAttributeModifier (intermediary class_1322).
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1322.class_1323 operation) {
    /** Operation */
    public enum class_1323 {
        /** ADD_VALUE */
        field_6328("add_value"),
        /** ADD_MULTIPLIED_BASE */
        field_6330("add_multiplied_base"),
        /** ADD_MULTIPLIED_TOTAL */
        field_6331("add_multiplied_total");

        final String id;

        class_1323(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
