// Stand-in for Minecraft's ComponentHolder (intermediary class_9322).
package net.minecraft;

public interface class_9322 {
    /** get: the component's value, or null. */
    <T> T method_57824(class_9331<? extends T> type);

    /** getOrDefault */
    default <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }
}
