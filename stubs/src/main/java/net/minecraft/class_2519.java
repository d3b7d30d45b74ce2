// Stand-in for Minecraft's NbtString (intermediary class_2519).
package net.minecraft;

public class class_2519 implements class_2520 {
    final String value;

    class_2519(String value) {
        this.value = value;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2519 s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Quotes without escaping inner quotes or backslashes, unlike Minecraft.
        return '"' + value + '"';
    }
}
