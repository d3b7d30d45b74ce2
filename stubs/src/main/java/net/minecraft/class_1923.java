// Stand-in for Minecraft's ChunkPos (intermediary class_1923).
package net.minecraft;

public class class_1923 {
    public final int x;
    public final int z;

    public class_1923(class_2338 pos) {
        this.x = pos.x >> 4;
        this.z = pos.z >> 4;
    }
}
