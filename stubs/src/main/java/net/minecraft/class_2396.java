// Stand-in for Minecraft's ParticleType (intermediary class_2396).
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    final class_2960 id;

    class_2396(String path) {
        this.id = class_2960.method_60655("minecraft", path);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
