// Stand-in for Minecraft's UnbreakableComponent (intermediary class_9300).
package net.minecraft;

public record class_9300(boolean showInTooltip) {
    @Override
    public String toString() {
        return "{show_in_tooltip=" + showInTooltip + "}";
    }
}
