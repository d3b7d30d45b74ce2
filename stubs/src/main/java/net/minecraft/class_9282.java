// Stand-in for Minecraft's DyedColorComponent (intermediary class_9282).
package net.minecraft;

public record class_9282(int rgb, boolean showInTooltip) {
    @Override
    public String toString() {
        return String.format("{rgb=#%06X, show_in_tooltip=%s}", rgb, showInTooltip);
    }
}
