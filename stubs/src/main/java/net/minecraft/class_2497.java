// Stand-in for Minecraft's NbtInt (intermediary class_2497).
package net.minecraft;

public class class_2497 extends class_2514 {
    class_2497(int value) {
        super(value, 3);
    }
}
