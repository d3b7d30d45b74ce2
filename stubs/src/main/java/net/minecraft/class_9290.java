// Stand-in for Minecraft's LoreComponent (intermediary class_9290).
package net.minecraft;

import java.util.List;

/** comp_2400 = lines */
public record class_9290(List<class_2561> comp_2400) {
    public class_9290 {
        comp_2400 = List.copyOf(comp_2400);
    }

    @Override
    public String toString() {
        return comp_2400.toString();
    }
}
