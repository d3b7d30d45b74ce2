// Stand-in for Minecraft's NbtShort (intermediary class_2516).
package net.minecraft;

public class class_2516 extends class_2514 {
    class_2516(short value) {
        super(value, 2);
    }
}
