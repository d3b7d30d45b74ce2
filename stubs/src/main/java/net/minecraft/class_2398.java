// Stand-in for Minecraft's ParticleTypes (intermediary class_2398).
package net.minecraft;

public class class_2398 {
    /** PORTAL */
    public static final class_2400 field_11214 = (class_2400) class_5455.STANDIN.method_30530(class_7924.field_41210)
            .method_10223(class_2960.method_60655("minecraft", "portal"));
}
