// Stand-in for Minecraft's ArmorItem (intermediary class_1738).
package net.minecraft;

public class class_1738 extends class_1792 {
    class_1738(String path, int maxDamage, String slot) {
        super(path, 1, maxDamage, slot);
    }
}
