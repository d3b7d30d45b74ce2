// Stand-in for Minecraft's ServerChunkManager (intermediary class_3215).
package net.minecraft;

public class class_3215 {
    /** addTicket: the stand-in's worlds have no chunks; every place is always there. */
    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
    }
}
