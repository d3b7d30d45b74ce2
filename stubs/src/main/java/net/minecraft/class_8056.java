// Stand-in for Minecraft's ArmorTrimPattern (intermediary class_8056).
package net.minecraft;

public class class_8056 {
    final class_2960 id;

    class_8056(String path) {
        this.id = class_2960.method_60655("minecraft", path);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
