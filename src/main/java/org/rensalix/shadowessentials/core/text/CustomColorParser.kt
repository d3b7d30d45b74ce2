/*
 * Builds one styled text from a string by splitting it around gradient tags. The plain stretches
 * and each tag's inner text are fed in turn to appendCoded, which applies the & codes and appends
 * pieces to a shared output. The style in force at the end of one stretch is passed into the next,
 * so a format code set before a gradient still holds inside and after it. Inside a gradient each
 * visible character gets its own colour from lerp.
 */
package org.rensalix.shadowessentials.core.text

import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_5250

/**
 * Turns the `&` colour and format codes and `<gradient:#RRGGBB:#RRGGBB>text</gradient>` tags into a
 * styled text. The codes and tags themselves do not appear in the result.
 */
object CustomColorParser {
    /**
     * The inner group is non-greedy, so two tags on one line match separately instead of as one
     * span from the first opening tag to the last closing tag.
     */
    private val GRADIENT = Regex("<gradient:#([0-9a-fA-F]{6}):#([0-9a-fA-F]{6})>(.*?)</gradient>")
    /**
     * Covers the same code letters that appendCoded acts on, so stripCodes removes exactly the
     * characters the loop skips.
     */
    private val CODE = Regex("&[0-9a-fA-Fk-oK-OrR]")

    /** &0-&f as the vanilla chat colours. */
    private val COLORS = mapOf(
        '0' to 0x000000, '1' to 0x0000AA, '2' to 0x00AA00, '3' to 0x00AAAA,
        '4' to 0xAA0000, '5' to 0xAA00AA, '6' to 0xFFAA00, '7' to 0xAAAAAA,
        '8' to 0x555555, '9' to 0x5555FF, 'a' to 0x55FF55, 'b' to 0x55FFFF,
        'c' to 0xFF5555, 'd' to 0xFF55FF, 'e' to 0xFFFF55, 'f' to 0xFFFFFF
    )

    fun processAllFormats(input: String): class_5250 {
        val out = class_2561.method_43473()
        // Carried across segments; it starts as the same style that &r resets to.
        var style = class_2583.field_24360
        var pos = 0
        for (m in GRADIENT.findAll(input)) {
            style = appendCoded(out, input.substring(pos, m.range.first), style, null)
            // Each group is exactly six hex digits by the regex, so the parse cannot fail; FF0000
            // gives 16711680.
            val from = m.groupValues[1].toInt(16)
            val to = m.groupValues[2].toInt(16)
            style = appendCoded(out, m.groupValues[3], style, from to to)
            // The next plain stretch starts just past the closing tag.
            pos = m.range.last + 1
        }
        // Text after the last tag, or the whole input when there are no tags; its returned style
        // is not needed.
        appendCoded(out, input.substring(pos), style, null)
        return out
    }

    /**
     * Appends [text] with its `&` codes applied, starting from [start]; returns the style in force
     * at its end. With a [gradient], each character takes its colour along it and colour codes
     * are dropped.
     */
    private fun appendCoded(out: class_5250, text: String, start: class_2583, gradient: Pair<Int, Int>?): class_2583 {
        var style = start
        // Gradient positions are spread over the shown characters only, so codes inside the tag do
        // not shift the colours.
        val visible = stripCodes(text).length
        var index = 0
        val buf = StringBuilder()
        // Emits the buffered run as one piece in the current style and empties the buffer; it runs
        // before every style change so earlier characters keep the old style.
        fun flush() {
            if (buf.isNotEmpty()) out.method_10852(class_2561.method_43470(buf.toString()).method_10862(style))
            buf.setLength(0)
        }
        var i = 0
        while (i < text.length) {
            val c = text[i]
            // A lone & at the end has no code letter and is kept as text.
            val code = if (c == '&' && i + 1 < text.length) text[i + 1].lowercaseChar() else null
            if (code != null && (code in COLORS || code in "klmnor")) {
                flush()
                // Format codes add to the current style, but a colour code outside a gradient
                // starts again from the empty style, so &l&c loses bold while &c&l keeps it;
                // inside a gradient a colour code leaves the style unchanged.
                style = when (code) {
                    'k' -> style.method_36141(true)
                    'l' -> style.method_10982(true)
                    'm' -> style.method_36140(true)
                    'n' -> style.method_30938(true)
                    'o' -> style.method_10978(true)
                    'r' -> class_2583.field_24360
                    else -> if (gradient == null) class_2583.field_24360.method_36139(COLORS.getValue(code)) else style
                }
                i += 2
                continue
            }
            if (gradient != null) {
                // With 5 shown characters, index 0 to 4 gives t 0, 0.25, 0.5, 0.75 and 1; a single
                // character gets t 0, the start colour.
                val t = if (visible > 1) index.toDouble() / (visible - 1) else 0.0
                out.method_10852(class_2561.method_43470(c.toString()).method_10862(style.method_36139(lerp(gradient.first, gradient.second, t))))
                index++
            } else {
                buf.append(c)
            }
            i++
        }
        flush()
        return style
    }

    private fun stripCodes(text: String): String = text.replace(CODE, "")

    /**
     * Each 8-bit channel is mixed on its own and truncated: from FF0000 to 0000FF at t 0.5, red is
     * 255 - 127.5 = 127 and blue is 127, giving 7F007F.
     */
    private fun lerp(from: Int, to: Int, t: Double): Int {
        fun channel(shift: Int): Int {
            val a = (from shr shift) and 0xFF
            val b = (to shr shift) and 0xFF
            return (a + (b - a) * t).toInt() and 0xFF
        }
        return (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
    }
}
