// Stand-in for Minecraft's Registry (intermediary class_2378).
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends class_2359<T> {
    /** get: the value with that id, or null. */
    T method_10223(class_2960 id);

    /** getId: the id of a registered value, or null. */
    class_2960 method_10221(T value);

    /** getEntry: the registered reference, or a direct entry for an unregistered value. */
    class_6880<T> method_47983(T value);

    /** getEntry by key */
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** getIds */
    Set<class_2960> method_10235();

    /** getKeys */
    Set<class_5321<T>> method_42021();
}
