// Stand-in for Minecraft's SimpleDefaultedRegistry (intermediary class_2348): unknown ids give the default entry.
package net.minecraft;

class class_2348<T> extends class_2370<T> implements class_7922<T> {
    private final class_2960 defaultId;

    class_2348(class_5321<? extends class_2378<T>> key, String defaultPath) {
        super(key);
        this.defaultId = class_2960.method_60655("minecraft", defaultPath);
    }

    @Override
    public T method_10223(class_2960 id) {
        T v = super.method_10223(id);
        return v != null ? v : super.method_10223(defaultId);
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }
}
