// Stand-in for Minecraft's ArmorTrim (intermediary class_8053).
package net.minecraft;

public record class_8053(class_6880<class_8054> material, class_6880<class_8056> pattern) {
    @Override
    public String toString() {
        return "{pattern=" + pattern.comp_349() + ", material=" + material.comp_349() + "}";
    }
}
