// Stand-in for Minecraft's LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    private float health = 20.0F;
    private final class_1324 movementSpeed = new class_1324(0.1);

    protected class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    /** getMainHandStack */
    public abstract class_1799 method_6047();

    /** setHealth: kept between 0 and the maximum */
    public void method_6033(float value) {
        health = Math.max(0.0F, Math.min(value, method_6063()));
    }

    public float getHealth() {
        return health;
    }

    /** getMaxHealth */
    public float method_6063() {
        return 20.0F;
    }

    /** clearStatusEffects: the stand-in holds no status effects, so none was removed. */
    public boolean method_6012() {
        return false;
    }

    /** getAttributeInstance: a living entity of the stand-in has only the movement speed attribute. */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attribute.comp_349() == class_5134.field_23719.comp_349() ? movementSpeed : null;
    }

    /** isFallFlying: nobody glides with elytra in the stand-in. */
    public boolean method_6128() {
        return false;
    }

    /** onDeath */
    public void method_6078(class_1282 damageSource) {
        health = 0.0F;
    }
}
