// Stand-in for Minecraft's NbtList (intermediary class_2499).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 extends class_2483<class_2520> {
    private final List<class_2520> items = new ArrayList<>();
    /** The element type, 0 while the list has never held anything. */
    byte elementType;

    public class_2499() {
    }

    /** getCompound: the compound at that index, or an empty one. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c) return c;
        return new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return items.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        if (items.isEmpty()) elementType = element.getType();
        items.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return items.remove(index);
    }

    @Override
    public byte getType() {
        return 9;
    }
}
