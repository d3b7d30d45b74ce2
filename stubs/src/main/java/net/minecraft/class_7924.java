// Stand-in for Minecraft's RegistryKeys (intermediary class_7924).
package net.minecraft;

/**
 * Only these six keys exist here, while Minecraft's RegistryKeys declares a key for every
 * registry.
 */
public class class_7924 {
    /** WORLD */
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry("dimension");
    /** PARTICLE_TYPE */
    public static final class_5321<class_2378<class_2396<?>>> field_41210 = class_5321.ofRegistry("particle_type");
    /** ATTRIBUTE */
    public static final class_5321<class_2378<class_1320>> field_41251 = class_5321.ofRegistry("attribute");
    /** ENCHANTMENT */
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.ofRegistry("enchantment");
    /** TRIM_PATTERN */
    public static final class_5321<class_2378<class_8056>> field_42082 = class_5321.ofRegistry("trim_pattern");
    /** TRIM_MATERIAL */
    public static final class_5321<class_2378<class_8054>> field_42083 = class_5321.ofRegistry("trim_material");
}
