// Stand-in for Minecraft's Text (intermediary class_2561).
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    /** copy */
    class_5250 method_27661();
}
