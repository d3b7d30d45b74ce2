// Stand-in for Minecraft's SoundEvent (intermediary class_3414).
package net.minecraft;

public class class_3414 {
    final class_2960 id;

    class_3414(String path) {
        this.id = class_2960.method_60655("minecraft", path);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
