// Stand-in for Minecraft's FireworksComponent (intermediary class_9284).
package net.minecraft;

import java.util.List;

/** comp_2392 = explosions */
public record class_9284(int flightDuration, List<class_9283> comp_2392) {
    @Override
    public String toString() {
        return "{flight_duration=" + flightDuration + ", explosions=" + comp_2392.size() + "}";
    }
}
