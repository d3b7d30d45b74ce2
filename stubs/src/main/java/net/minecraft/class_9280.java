// Stand-in for Minecraft's CustomModelDataComponent (intermediary class_9280).
package net.minecraft;

public record class_9280(int value) {
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
