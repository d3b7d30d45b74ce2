// Stand-in for Minecraft's NbtDouble (intermediary class_2489).
package net.minecraft;

public class class_2489 extends class_2514 {
    class_2489(double value) {
        super(value, 6);
    }
}
