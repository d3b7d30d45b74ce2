// Stand-in for Minecraft's GameMode (intermediary class_1934).
package net.minecraft;

/** The constants keep their Java names, so name() gives SURVIVAL..SPECTATOR; field_NNNN alias them. */
public enum class_1934 {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** SURVIVAL */
    public static final class_1934 field_9215 = SURVIVAL;
    /** CREATIVE */
    public static final class_1934 field_9220 = CREATIVE;
    /** ADVENTURE */
    public static final class_1934 field_9216 = ADVENTURE;
    /** SPECTATOR */
    public static final class_1934 field_9219 = SPECTATOR;
}
