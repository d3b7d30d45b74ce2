// Stand-in for Minecraft's Item (intermediary class_1792).
package net.minecraft;

public class class_1792 implements class_1935 {
    final class_2960 id;
    final int maxCount;
    final int maxDamage;
    /** What kind of item it is for enchantments: sword, pickaxe, head, chest..., or "" for none. */
    final String kind;

    class_1792(String path, int maxCount, int maxDamage, String kind) {
        this.id = class_2960.method_60655("minecraft", path);
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.kind = kind;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** The English name, from the id: diamond_sword gives "Diamond Sword". */
    String englishName() {
        StringBuilder sb = new StringBuilder();
        for (String w : id.path.split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
