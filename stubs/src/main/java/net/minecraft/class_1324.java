// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324).
package net.minecraft;

public class class_1324 {
    private double baseValue;

    public class_1324(double baseValue) {
        this.baseValue = baseValue;
    }

    /** setBaseValue */
    public void method_6192(double value) {
        baseValue = value;
    }

    public double getBaseValue() {
        return baseValue;
    }
}
