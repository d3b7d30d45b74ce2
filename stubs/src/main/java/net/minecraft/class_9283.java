// Stand-in for Minecraft's FireworkExplosionComponent (intermediary class_9283): nothing in the mod makes one.
package net.minecraft;

public record class_9283() {
}
