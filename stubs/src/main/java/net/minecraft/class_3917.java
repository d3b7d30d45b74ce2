// Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917).
package net.minecraft;

/** The kind of screen a handler shows; toString() gives its id, e.g. minecraft:generic_9x3. */
public final class class_3917<T extends class_1703> {
    /** GENERIC_9X1 */
    public static final class_3917<class_1707> field_18664 = new class_3917<>("generic_9x1");
    /** GENERIC_9X2 */
    public static final class_3917<class_1707> field_18665 = new class_3917<>("generic_9x2");
    /** GENERIC_9X3 */
    public static final class_3917<class_1707> field_17326 = new class_3917<>("generic_9x3");
    /** GENERIC_9X4 */
    public static final class_3917<class_1707> field_18666 = new class_3917<>("generic_9x4");
    /** GENERIC_9X5 */
    public static final class_3917<class_1707> field_18667 = new class_3917<>("generic_9x5");
    /** GENERIC_9X6 */
    public static final class_3917<class_1707> field_17327 = new class_3917<>("generic_9x6");
    // The stand-in's own names for the workstation types (the mod never names them).
    public static final class_3917<class_1706> ANVIL = new class_3917<>("anvil");
    public static final class_3917<class_1714> CRAFTING = new class_3917<>("crafting");
    public static final class_3917<class_1726> LOOM = new class_3917<>("loom");
    public static final class_3917<class_3803> GRINDSTONE = new class_3917<>("grindstone");
    public static final class_3917<class_3910> CARTOGRAPHY_TABLE = new class_3917<>("cartography_table");
    public static final class_3917<class_3971> STONECUTTER = new class_3917<>("stonecutter");

    private final String id;

    private class_3917(String path) {
        this.id = "minecraft:" + path;
    }

    @Override
    public String toString() {
        return id;
    }
}
