// Stand-in for Brigadier's ImmutableStringReader.
package com.mojang.brigadier;

/**
 * Brigadier's interface also has getRead, getRemainingLength and peek(int offset), which this stub
 * leaves out.
 */
public interface ImmutableStringReader {
    String getString();
    int getCursor();
    int getTotalLength();
    String getRemaining();
    boolean canRead(int length);
    boolean canRead();
    char peek();
}
