// Stand-in for Minecraft's PlayerAbilities (intermediary class_1656).
package net.minecraft;

public class class_1656 {
    /** allowFlying */
    public boolean field_7478;
    /** flying */
    public boolean field_7479;
    private float flySpeed = 0.05F;
    private float walkSpeed = 0.1F;

    /** setFlySpeed */
    public void method_7248(float speed) {
        flySpeed = speed;
    }

    /** setWalkSpeed */
    public void method_7250(float speed) {
        walkSpeed = speed;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }
}
