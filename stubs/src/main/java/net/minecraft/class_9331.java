// Stand-in for Minecraft's ComponentType (intermediary class_9331).
package net.minecraft;

public interface class_9331<T> {
    /** The component's value as NBT, for class_1799.method_57358. */
    class_2520 encode(T value);

    /** The component's value from NBT, or null when it cannot be read back. */
    T decode(class_2520 nbt);
}
