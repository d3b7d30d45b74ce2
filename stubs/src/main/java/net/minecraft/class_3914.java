// Stand-in for Minecraft's ScreenHandlerContext (intermediary class_3914).
package net.minecraft;

import java.util.function.BiFunction;

/** Where a workstation screen was opened: a world and a block position, or nowhere (EMPTY). */
public interface class_3914 {
    /** EMPTY */
    class_3914 field_17304 = new class_3914() {
        @Override
        public <T> T get(BiFunction<class_1937, class_2338, T> getter, T defaultValue) {
            return defaultValue;
        }
    };

    /** create */
    static class_3914 method_17392(class_1937 world, class_2338 pos) {
        return new class_3914() {
            @Override
            public <T> T get(BiFunction<class_1937, class_2338, T> getter, T defaultValue) {
                return getter.apply(world, pos);
            }
        };
    }

    /** The stand-in's accessor: getter applied to the world and position, or defaultValue for EMPTY. */
    <T> T get(BiFunction<class_1937, class_2338, T> getter, T defaultValue);
}
