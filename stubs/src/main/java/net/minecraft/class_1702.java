// Stand-in for Minecraft's HungerManager (intermediary class_1702).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0F;

    /** setFoodLevel */
    public void method_7580(int level) {
        foodLevel = level;
    }

    /** setSaturationLevel */
    public void method_7581(float level) {
        saturation = level;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public float getSaturationLevel() {
        return saturation;
    }
}
