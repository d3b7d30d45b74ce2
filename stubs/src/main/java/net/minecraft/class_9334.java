// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334), with each component's NBT form.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class class_9334 {
    /** Every component type by its id, for reading stacks back from NBT. */
    static final Map<String, class_9331<?>> BY_ID = new LinkedHashMap<>();

    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = type("custom_name", class_9334::textToNbt, class_9334::textFromNbt);
    /** ITEM_NAME */
    public static final class_9331<class_2561> field_50239 = type("item_name", class_9334::textToNbt, class_9334::textFromNbt);
    /** LORE */
    public static final class_9331<class_9290> field_49632 = type("lore", v -> {
        class_2499 l = new class_2499();
        for (class_2561 t : v.comp_2400()) l.add(textToNbt(t));
        return l;
    }, n -> {
        List<class_2561> lines = new ArrayList<>();
        for (class_2520 e : (class_2499) n) lines.add(textFromNbt(e));
        return new class_9290(lines);
    });
    /** ENCHANTMENTS */
    public static final class_9331<class_9304> field_49633 = type("enchantments", v -> {
        class_2487 levels = new class_2487();
        v.levels.forEach((e, l) -> levels.putInt(e.comp_349().toString(), l));
        class_2487 c = new class_2487();
        c.method_10566("levels", levels);
        c.putBoolean("show_in_tooltip", v.showInTooltip);
        return c;
    }, n -> {
        class_2487 c = (class_2487) n;
        Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();
        class_2487 l = c.getCompound("levels");
        for (String id : l.entries.keySet()) {
            class_6880<class_1887> e = entry(class_7924.field_41265, id);
            if (e != null) levels.put(e, l.getInt(id));
        }
        return new class_9304(levels, c.getBoolean("show_in_tooltip"));
    });
    /** ATTRIBUTE_MODIFIERS */
    public static final class_9331<class_9285> field_49636 = type("attribute_modifiers", v -> {
        class_2499 l = new class_2499();
        for (class_9285.class_9287 m : v.comp_2393()) {
            class_2487 c = new class_2487();
            c.putString("type", m.attribute().comp_349().toString());
            c.putString("id", m.modifier().id().toString());
            c.putDouble("amount", m.modifier().value());
            c.putString("operation", m.modifier().operation().id);
            c.putString("slot", m.slot().id);
            l.add(c);
        }
        class_2487 c = new class_2487();
        c.method_10566("modifiers", l);
        c.putBoolean("show_in_tooltip", v.showInTooltip());
        return c;
    }, n -> {
        class_2487 c = (class_2487) n;
        List<class_9285.class_9287> list = new ArrayList<>();
        class_2499 l = c.method_10554("modifiers", 10);
        for (int i = 0; i < l.size(); i++) {
            class_2487 m = l.method_10602(i);
            class_6880<class_1320> attribute = entry(class_7924.field_41251, m.getString("type"));
            class_2960 id = class_2960.method_12829(m.getString("id"));
            class_1322.class_1323 op = null;
            for (class_1322.class_1323 o : class_1322.class_1323.values()) if (o.id.equals(m.getString("operation"))) op = o;
            class_9274 slot = null;
            for (class_9274 s : class_9274.values()) if (s.id.equals(m.getString("slot"))) slot = s;
            if (attribute != null && id != null && op != null && slot != null)
                list.add(new class_9285.class_9287(attribute, new class_1322(id, m.getDouble("amount"), op), slot));
        }
        return new class_9285(list, c.getBoolean("show_in_tooltip"));
    });
    /** CUSTOM_MODEL_DATA */
    public static final class_9331<class_9280> field_49637 = type("custom_model_data",
            v -> new class_2497(v.value()), n -> new class_9280(((class_2514) n).value.intValue()));
    /** HIDE_ADDITIONAL_TOOLTIP */
    public static final class_9331<class_3902> field_49638 = type("hide_additional_tooltip", v -> new class_2487(), n -> class_3902.field_17274);
    /** HIDE_TOOLTIP */
    public static final class_9331<class_3902> field_50074 = type("hide_tooltip", v -> new class_2487(), n -> class_3902.field_17274);
    /** ENCHANTMENT_GLINT_OVERRIDE */
    public static final class_9331<Boolean> field_49641 = type("enchantment_glint_override",
            v -> class_2481.method_23233((byte) (v ? 1 : 0)), n -> ((class_2514) n).value.byteValue() != 0);
    /** DYED_COLOR */
    public static final class_9331<class_9282> field_49644 = type("dyed_color", v -> {
        class_2487 c = new class_2487();
        c.putInt("rgb", v.rgb());
        c.putBoolean("show_in_tooltip", v.showInTooltip());
        return c;
    }, n -> new class_9282(((class_2487) n).getInt("rgb"), ((class_2487) n).getBoolean("show_in_tooltip")));
    /** POTION_CONTENTS (the custom colour; the stand-in has no potions or effects) */
    public static final class_9331<class_1844> field_49651 = type("potion_contents", v -> {
        class_2487 c = new class_2487();
        v.customColor().ifPresent(rgb -> c.putInt("custom_color", rgb));
        return c;
    }, n -> {
        class_2487 c = (class_2487) n;
        return new class_1844(Optional.empty(),
                c.method_10573("custom_color", 99) ? Optional.of(c.getInt("custom_color")) : Optional.empty(), List.of());
    });
    /** TRIM */
    public static final class_9331<class_8053> field_49607 = type("trim", v -> {
        // Only the material and pattern are written, while Minecraft's trim component also carries
        // a show_in_tooltip flag.
        class_2487 c = new class_2487();
        c.putString("material", v.material().comp_349().toString());
        c.putString("pattern", v.pattern().comp_349().toString());
        return c;
    }, n -> {
        class_6880<class_8054> material = entry(class_7924.field_42083, ((class_2487) n).getString("material"));
        class_6880<class_8056> pattern = entry(class_7924.field_42082, ((class_2487) n).getString("pattern"));
        return material == null || pattern == null ? null : new class_8053(material, pattern);
    });
    /** FIREWORKS */
    public static final class_9331<class_9284> field_49616 = type("fireworks", v -> {
        // Each explosion is written as an empty compound and read back only by count, while
        // Minecraft's explosions carry a shape, colours, fade colours, trail and twinkle.
        class_2487 c = new class_2487();
        c.method_10566("flight_duration", class_2481.method_23233((byte) v.flightDuration()));
        class_2499 l = new class_2499();
        for (class_9283 e : v.comp_2392()) l.add(new class_2487());
        c.method_10566("explosions", l);
        return c;
    }, n -> {
        class_2487 c = (class_2487) n;
        List<class_9283> explosions = new ArrayList<>();
        for (int i = c.method_10554("explosions", 10).size(); i > 0; i--) explosions.add(new class_9283());
        return new class_9284(c.method_10571("flight_duration"), explosions);
    });
    /** UNBREAKABLE */
    public static final class_9331<class_9300> field_49630 = type("unbreakable", v -> {
        class_2487 c = new class_2487();
        c.putBoolean("show_in_tooltip", v.showInTooltip());
        return c;
    }, n -> new class_9300(((class_2487) n).getBoolean("show_in_tooltip")));
    /** DAMAGE (kept by class_1799 only while above 0) */
    static final class_9331<Integer> DAMAGE = type("damage", class_2497::new, n -> ((class_2514) n).value.intValue());

    /**
     * Types are kept in BY_ID under their minecraft: id and encoded by these two functions, while
     * Minecraft registers component types in the data component type registry and encodes them
     * with codecs.
     */
    private static <T> class_9331<T> type(String path, Function<T, class_2520> encoder, Function<class_2520, T> decoder) {
        class_9331<T> type = new class_9331<>() {
            @Override
            public class_2520 encode(T value) {
                return encoder.apply(value);
            }

            @Override
            public T decode(class_2520 nbt) {
                return decoder.apply(nbt);
            }

            @Override
            public String toString() {
                return "minecraft:" + path;
            }
        };
        BY_ID.put(type.toString(), type);
        return type;
    }

    private static <T> class_6880<T> entry(class_5321<class_2378<T>> registry, String id) {
        class_2960 i = class_2960.method_12829(id);
        if (i == null) return null;
        return class_5455.STANDIN.method_30530(registry).method_40264(class_5321.method_29179(registry, i)).orElse(null);
    }

    /** A text as NBT: {text or translate, color, bold..., extra: [siblings]}. */
    static class_2487 textToNbt(class_2561 t) {
        class_2487 c = new class_2487();
        if (!(t instanceof class_5250 m)) {
            c.putString("text", t.getString());
            return c;
        }
        if (m.key != null) c.putString("translate", m.key);
        else c.putString("text", m.text);
        class_2583 s = m.style;
        if (s.color != null) c.putInt("color", s.color);
        Boolean[] flags = {s.bold, s.italic, s.underlined, s.strikethrough, s.obfuscated};
        for (int i = 0; i < FLAGS.length; i++) if (flags[i] != null) c.putBoolean(FLAGS[i], flags[i]);
        if (!m.siblings.isEmpty()) {
            class_2499 extra = new class_2499();
            for (class_2561 sibling : m.siblings) extra.add(textToNbt(sibling));
            c.method_10566("extra", extra);
        }
        return c;
    }

    private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

    /**
     * Only the compound form that textToNbt writes is read, while Minecraft's text codec also
     * accepts a plain string or a list.
     */
    static class_5250 textFromNbt(class_2520 n) {
        class_2487 c = (class_2487) n;
        class_5250 t = c.method_10573("translate", 8) ? class_2561.method_43471(c.getString("translate"))
                : class_2561.method_43470(c.getString("text"));
        Boolean[] f = new Boolean[FLAGS.length];
        for (int i = 0; i < FLAGS.length; i++) if (c.method_10573(FLAGS[i], 99)) f[i] = c.getBoolean(FLAGS[i]);
        t.style = new class_2583(c.method_10573("color", 99) ? c.getInt("color") : null, f[0], f[1], f[2], f[3], f[4]);
        class_2499 extra = c.method_10554("extra", 10);
        for (int i = 0; i < extra.size(); i++) t.siblings.add(textFromNbt(extra.method_10602(i)));
        return t;
    }
}
