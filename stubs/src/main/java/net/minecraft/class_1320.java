// Stand-in for Minecraft's EntityAttribute (intermediary class_1320).
package net.minecraft;

public class class_1320 {
    final class_2960 id;

    class_1320(String path) {
        this.id = class_2960.method_60655("minecraft", path);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
