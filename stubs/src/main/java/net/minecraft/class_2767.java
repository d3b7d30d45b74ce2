// Stand-in for Minecraft's PlaySoundS2CPacket (intermediary class_2767).
package net.minecraft;

public class class_2767 implements class_2596<class_2602> {
    public final class_6880<class_3414> sound;
    public final class_3419 category;
    public final double x;
    public final double y;
    public final double z;
    public final float volume;
    public final float pitch;
    public final long seed;

    public class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z,
                      float volume, float pitch, long seed) {
        this.sound = sound;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }
}
