// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /** The one registry manager of the stand-in server: every registry of class_7923, static and dynamic. */
    class_6890 STANDIN = new class_6890() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            class_2378<?> reg = class_7923.ALL.get(key);
            if (reg == null) throw new IllegalStateException("Missing registry: " + key);
            return (class_2378<E>) reg;
        }
    };

    /** get */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    /** Immutable */
    interface class_6890 extends class_5455 {
    }
}
