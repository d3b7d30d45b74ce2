// Stand-in for Minecraft's WorldSavePath (intermediary class_5218).
package net.minecraft;

public class class_5218 {
    /** PLAYERDATA */
    public static final class_5218 field_24182 = new class_5218("playerdata");

    private final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }

    /** The folder under the world folder. */
    public String getRelativePath() {
        return relativePath;
    }
}
