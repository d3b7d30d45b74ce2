// Stand-in for Minecraft's ScoreHolder (intermediary class_9015); the stand-in keeps no scores.
package net.minecraft;

public interface class_9015 {
}
