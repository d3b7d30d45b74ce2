// Stand-in for Minecraft's ItemStack (intermediary class_1799).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_1799 implements class_9322 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);

    private final class_1792 item;
    private int count;
    /** The data components set on this stack, damage included while above 0. */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    private class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    /** getItem: air when empty. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    /** isOf */
    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        this.count = count;
    }

    /** getMaxCount */
    public int method_7914() {
        return item.maxCount;
    }

    /** isDamageable: has durability and is not unbreakable. */
    public boolean method_7963() {
        return item.maxDamage > 0 && !components.containsKey(class_9334.field_49630);
    }

    /** getMaxDamage */
    public int method_7936() {
        return item.maxDamage;
    }

    /** setDamage, clamped to 0..max damage. */
    public void method_7974(int damage) {
        int d = Math.max(0, Math.min(damage, item.maxDamage));
        // A damage of 0 removes the component here, while Minecraft stores the clamped damage
        // value even when it is 0.
        if (d > 0) components.put(class_9334.DAMAGE, d);
        else components.remove(class_9334.DAMAGE);
    }

    /** copy */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** split: takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 part = method_7972();
        if (part != field_8037) part.count = n;
        count -= n;
        return n > 0 ? part : field_8037;
    }

    /** addEnchantment: keeps the higher level when the enchantment is already there. */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        if (level <= 0) return;
        class_9304 cur = method_57825(class_9334.field_49633, class_9304.field_49385);
        Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>(cur.levels);
        levels.merge(enchantment, Math.min(level, 255), Math::max);
        method_57379(class_9334.field_49633, new class_9304(levels, cur.showInTooltip));
    }

    /** set: returns the previous value; null removes. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** remove: returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** getName: the custom name, else the item name component, else the item's English name. */
    public class_2561 method_7964() {
        class_2561 name = method_57824(class_9334.field_49631);
        if (name == null) name = method_57824(class_9334.field_50239);
        // With no name component, this stub gives a literal English name built from the item id,
        // where Minecraft gives the item's translatable name.
        return name != null ? name : class_2561.method_43470(method_7909().englishName());
    }

    /** areItemsAndComponentsEqual */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && (a.method_7960() && b.method_7960() || a.components.equals(b.components));
    }

    /** encode: {id, count, components: {id: value...}}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_2520 method_57358(class_7225.class_7874 registries) {
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        class_2487 nbt = new class_2487();
        nbt.putString("id", item.toString());
        nbt.putInt("count", count);
        if (!components.isEmpty()) {
            class_2487 c = new class_2487();
            components.forEach((type, value) -> c.method_10566(type.toString(), ((class_9331) type).encode(value)));
            nbt.method_10566("components", c);
        }
        return nbt;
    }

    /** fromNbt: empty when the compound names no known item. */
    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
        if (!(nbt instanceof class_2487 c)) return Optional.empty();
        class_2960 id = class_2960.method_12829(c.getString("id"));
        if (id == null || !class_7923.field_41178.method_10235().contains(id)) return Optional.empty();
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), c.method_10573("count", 99) ? c.getInt("count") : 1);
        class_2487 components = c.getCompound("components");
        components.entries.forEach((key, value) -> {
            // Component keys that are unknown, or whose value fails to decode, are skipped and the
            // stack is still returned; Minecraft's decoding fails for an unknown component type
            // instead.
            class_9331<?> type = class_9334.BY_ID.get(key);
            Object v = type == null ? null : type.decode(value);
            if (v != null) stack.components.put(type, v);
        });
        return Optional.of(stack);
    }

    /** "minecraft:diamond_sword x1 {minecraft:custom_name=Sword, ...}" */
    @Override
    public String toString() {
        // The format differs from Minecraft's, which gives only the count and the item, such as "1
        // minecraft:diamond_sword", without components.
        StringBuilder sb = new StringBuilder().append(method_7909()).append(" x").append(method_7947());
        if (!components.isEmpty()) {
            sb.append(" {");
            components.forEach((type, value) -> sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ", ")
                    .append(type).append('=').append(value));
            sb.append('}');
        }
        return sb.toString();
    }
}
