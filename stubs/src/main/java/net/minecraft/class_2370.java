// Stand-in for Minecraft's SimpleRegistry (intermediary class_2370): the registries' plain storage.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

class class_2370<T> implements class_2378<T> {
    final class_5321<? extends class_2378<T>> key;
    final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

    class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /**
     * An id that is already present gets its entry replaced here, whereas Minecraft's registry
     * refuses duplicate keys and, once frozen, any new entry.
     */
    T register(String path, T value) {
        class_5321<T> k = class_5321.method_29179(key, class_2960.method_60655("minecraft", path));
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(k, value);
        byId.put(k.value, ref);
        byValue.put(value, ref);
        return value;
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.value;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref == null ? null : ref.key.value;
    }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref : new class_6880.class_6881<>(value);
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> k) {
        if (!k.registry.equals(key.value)) return Optional.empty();
        return Optional.ofNullable(byId.get(k.value));
    }

    @Override
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Set<class_5321<T>> method_42021() {
        Set<class_5321<T>> keys = new LinkedHashSet<>();
        for (class_6880.class_6883<T> ref : byId.values()) keys.add(ref.key);
        return keys;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(ref -> ref.value).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.value + "]";
    }
}
