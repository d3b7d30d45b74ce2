// Stand-in for Minecraft's Enchantment (intermediary class_1887).
package net.minecraft;

import java.util.Set;

public class class_1887 {
    final class_2960 id;
    /** Item kinds it applies to (class_1792.kind); "durable" means any damageable item. */
    final Set<String> kinds;

    class_1887(String path, Set<String> kinds) {
        this.id = class_2960.method_60655("minecraft", path);
        this.kinds = kinds;
    }

    /** isAcceptableItem */
    public boolean method_8192(class_1799 stack) {
        class_1792 item = stack.method_7909();
        return kinds.contains(item.kind) || (kinds.contains("durable") && item.maxDamage > 0);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
