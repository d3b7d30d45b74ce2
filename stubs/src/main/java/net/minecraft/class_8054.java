// Stand-in for Minecraft's ArmorTrimMaterial (intermediary class_8054).
package net.minecraft;

public class class_8054 {
    final class_2960 id;

    class_8054(String path) {
        this.id = class_2960.method_60655("minecraft", path);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
