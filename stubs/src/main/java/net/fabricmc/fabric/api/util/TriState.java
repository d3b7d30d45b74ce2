// Stand-in for Fabric API's TriState (true, false, or no answer).
package net.fabricmc.fabric.api.util;

public enum TriState {
    FALSE, DEFAULT, TRUE;

    /** true only for TRUE. */
    public boolean get() {
        return this == TRUE;
    }

    /** The value for TRUE/FALSE, or the given fallback for DEFAULT. */
    public boolean orElse(boolean value) {
        return this == DEFAULT ? value : get();
    }
}
