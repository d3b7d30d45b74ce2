// Stand-in for Minecraft's RegistryKey (intermediary class_5321).
package net.minecraft;

public final class class_5321<T> {
    static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    final class_2960 registry;
    final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of(registry key, id) */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        // Each call builds a new key here, whereas the game interns keys so that equal keys are
        // one object; compare keys with equals, not ==.
        return new class_5321<>(registry.value, id);
    }

    /** The key of a registry itself, such as minecraft:item. */
    static <T> class_5321<class_2378<T>> ofRegistry(String path) {
        return new class_5321<>(ROOT, class_2960.method_60655("minecraft", path));
    }

    /** getValue */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && registry.equals(k.registry) && value.equals(k.value);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
