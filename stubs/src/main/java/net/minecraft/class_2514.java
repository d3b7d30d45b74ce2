// Stand-in for Minecraft's AbstractNbtNumber (intermediary class_2514).
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    final Number value;
    private final byte type;

    class_2514(Number value, int type) {
        this.value = value;
        this.type = (byte) type;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2514 n && n.type == type && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Bare number, whereas Minecraft adds a type suffix, as in 1b.
        return value.toString();
    }
}
