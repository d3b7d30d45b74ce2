// Stand-in for Minecraft's NbtFloat (intermediary class_2494).
package net.minecraft;

public class class_2494 extends class_2514 {
    class_2494(float value) {
        super(value, 5);
    }
}
