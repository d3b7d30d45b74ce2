// Stand-in for Minecraft's RecipeInputProvider (intermediary class_1737); the stand-in has no recipes.
package net.minecraft;

public interface class_1737 {
}
