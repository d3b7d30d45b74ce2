// Stand-in for Minecraft's Items (intermediary class_1802).
package net.minecraft;

public class class_1802 {
    /** PAPER */
    public static final class_1792 field_8407 = item("paper");
    /** LIME_DYE */
    public static final class_1792 field_8131 = item("lime_dye");
    /** YELLOW_DYE */
    public static final class_1792 field_8192 = item("yellow_dye");
    /** GRAY_STAINED_GLASS_PANE */
    public static final class_1792 field_8871 = item("gray_stained_glass_pane");
    /** LEATHER_HELMET */
    public static final class_1792 field_8267 = item("leather_helmet");
    /** LEATHER_CHESTPLATE */
    public static final class_1792 field_8577 = item("leather_chestplate");
    /** LEATHER_LEGGINGS */
    public static final class_1792 field_8570 = item("leather_leggings");
    /** LEATHER_BOOTS */
    public static final class_1792 field_8370 = item("leather_boots");
    /** WOLF_ARMOR */
    public static final class_1792 field_47831 = item("wolf_armor");
    /** FIREWORK_ROCKET */
    public static final class_1792 field_8639 = item("firework_rocket");

    static final class_1792 AIR = item("air");

    private static class_1792 item(String path) {
        // Each item is looked up in the registry by its id rather than registered, unlike
        // Minecraft's Items, which registers them.
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
    }
}
