// Stand-in for Minecraft's AttributeModifierSlot (intermediary class_9274).
package net.minecraft;

public enum class_9274 {
    /** ANY */
    field_49216("any"),
    /** MAINHAND */
    field_49217("mainhand"),
    /** OFFHAND */
    field_49218("offhand"),
    /** FEET */
    field_49220("feet"),
    /** LEGS */
    field_49221("legs"),
    /** CHEST */
    field_49222("chest"),
    /** HEAD */
    field_49223("head");

    final String id;

    class_9274(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
