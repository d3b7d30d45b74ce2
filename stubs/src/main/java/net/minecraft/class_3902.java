// Stand-in for Minecraft's Unit (intermediary class_3902).
package net.minecraft;

public enum class_3902 {
    /** INSTANCE */
    field_17274;

    @Override
    public String toString() {
        return "{}";
    }
}
