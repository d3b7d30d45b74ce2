// Stand-in for Minecraft's ServerChunkManager (intermediary class_3215).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The stand-in's worlds have no chunks to load; a ticket is only kept in the list. */
public class class_3215 {
    public final List<String> tickets = new ArrayList<>();

    /** addTicket */
    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
        tickets.add(type + " " + pos + " r" + radius);
    }
}
