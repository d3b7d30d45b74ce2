// Stand-in for Minecraft's RegistryEntry (intermediary class_6880).
package net.minecraft;

public interface class_6880<T> {
    /** value */
    T comp_349();

    /** Reference: an entry held by a registry, with its key. */
    final class class_6883<T> implements class_6880<T> {
        final class_5321<T> key;
        final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }

    /** Direct: a value that no registry holds. */
    record class_6881<T>(T comp_349) implements class_6880<T> {
    }
}
