// Stand-in for Minecraft's Random (intermediary class_5819).
package net.minecraft;

public interface class_5819 {
    /** nextLong */
    long method_43055();

    /** A random source over java.util.Random. */
    static class_5819 create() {
        java.util.Random random = new java.util.Random();
        return random::nextLong;
    }
}
