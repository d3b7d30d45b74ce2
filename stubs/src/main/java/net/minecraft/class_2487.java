// Stand-in for Minecraft's NbtCompound (intermediary class_2487).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    /**
     * Keeps keys in insertion order, so written files and printed text follow it, whereas
     * Minecraft's compound uses a hash map with no set order.
     */
    final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** contains(key, type); type 99 means any number. */
    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        if (e == null) return false;
        return e.getType() == type || (type == 99 && e instanceof class_2514);
    }

    /** getList(key, element type): the list, or a new empty one when absent or of another element type. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType == type)) return l;
        return new class_2499();
    }

    /** getByte: 0 when absent. */
    public byte method_10571(String key) {
        return entries.get(key) instanceof class_2514 n ? n.value.byteValue() : 0;
    }

    /** put: returns the element it replaced. */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public class_2520 get(String key) {
        return entries.get(key);
    }

    public class_2487 getCompound(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public void putInt(String key, int v) {
        entries.put(key, new class_2497(v));
    }

    public int getInt(String key) {
        return entries.get(key) instanceof class_2514 n ? n.value.intValue() : 0;
    }

    public void putDouble(String key, double v) {
        entries.put(key, new class_2489(v));
    }

    public double getDouble(String key) {
        return entries.get(key) instanceof class_2514 n ? n.value.doubleValue() : 0;
    }

    public void putFloat(String key, float v) {
        entries.put(key, new class_2494(v));
    }

    public float getFloat(String key) {
        return entries.get(key) instanceof class_2514 n ? n.value.floatValue() : 0;
    }

    public void putString(String key, String v) {
        entries.put(key, new class_2519(v));
    }

    public String getString(String key) {
        return entries.get(key) instanceof class_2519 s ? s.value : "";
    }

    public void putBoolean(String key, boolean v) {
        entries.put(key, class_2481.method_23233((byte) (v ? 1 : 0)));
    }

    public boolean getBoolean(String key) {
        return method_10571(key) != 0;
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        // Prints the map form, such as {Count=3}, not the SNBT text Minecraft gives, such as
        // {Count:3}.
        return entries.toString();
    }
}
