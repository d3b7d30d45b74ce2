// Stand-in for Minecraft's EntityAttributes (intermediary class_5134).
package net.minecraft;

public class class_5134 {
    /** GENERIC_MOVEMENT_SPEED */
    public static final class_6880<class_1320> field_23719 = class_7923.field_41190.method_47983(
            class_7923.field_41190.method_10223(class_2960.method_60655("minecraft", "generic.movement_speed")));
}
