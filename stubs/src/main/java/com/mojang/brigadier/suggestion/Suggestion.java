// Stand-in for Brigadier's Suggestion.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

/** One completion: the text that replaces the given range of the input. */
public class Suggestion {
    private final StringRange range;
    private final String text;

    public Suggestion(StringRange range, String text) {
        this.range = range;
        this.text = text;
    }

    public StringRange getRange() { return range; }
    public String getText() { return text; }

    /** The same suggestion widened to a larger range, filled in from the command line. */
    public Suggestion expand(String command, StringRange to) {
        if (to.equals(range)) return this;
        return new Suggestion(to, command.substring(to.getStart(), range.getStart()) + text
                + command.substring(range.getEnd(), to.getEnd()));
    }

    @Override public boolean equals(Object o) { return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text); }

    @Override public int hashCode() { return 31 * range.hashCode() + text.hashCode(); }

    @Override public String toString() { return text; }
}
