// Stand-in for Minecraft's CommandSource (intermediary class_2172).
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    /**
     * suggestMatching: suggests each candidate that starts with what was typed, ignoring case,
     * or whose part after a ':' or '_' does.
     */
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (matches(typed, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    private static boolean matches(String typed, String candidate) {
        for (int i = 0; i >= 0; i = nextPart(candidate, i)) {
            if (candidate.startsWith(typed, i)) return true;
        }
        return false;
    }

    private static int nextPart(String candidate, int from) {
        for (int i = from; i < candidate.length(); i++) {
            char c = candidate.charAt(i);
            if (c == ':' || c == '_') return i + 1;
        }
        return -1;
    }
}
