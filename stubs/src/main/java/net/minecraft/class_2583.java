// Stand-in for Minecraft's Style (intermediary class_2583).
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    final Integer color;
    final Boolean bold, italic, underlined, strikethrough, obfuscated;

    class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** withColor */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withBold */
    public class_2583 method_10982(Boolean v) {
        return new class_2583(color, v, italic, underlined, strikethrough, obfuscated);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean v) {
        return new class_2583(color, bold, v, underlined, strikethrough, obfuscated);
    }

    /** withUnderline */
    public class_2583 method_30938(Boolean v) {
        return new class_2583(color, bold, italic, v, strikethrough, obfuscated);
    }

    /** withStrikethrough */
    public class_2583 method_36140(Boolean v) {
        return new class_2583(color, bold, italic, underlined, v, obfuscated);
    }

    /** withObfuscated */
    public class_2583 method_36141(Boolean v) {
        return new class_2583(color, bold, italic, underlined, strikethrough, v);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }
}
