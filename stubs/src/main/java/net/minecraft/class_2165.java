// Stand-in for Minecraft's CommandOutput (intermediary class_2165).
package net.minecraft;

public interface class_2165 {
    /** sendMessage: shows the text to whoever is behind this output. */
    void method_43496(class_2561 message);
}
