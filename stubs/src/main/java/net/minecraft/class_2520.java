// Stand-in for Minecraft's NbtElement (intermediary class_2520).
package net.minecraft;

public interface class_2520 {
    /** The NBT type id: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    byte getType();
}
