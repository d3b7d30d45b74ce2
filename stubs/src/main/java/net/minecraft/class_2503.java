// Stand-in for Minecraft's NbtLong (intermediary class_2503).
package net.minecraft;

public class class_2503 extends class_2514 {
    class_2503(long value) {
        super(value, 4);
    }
}
