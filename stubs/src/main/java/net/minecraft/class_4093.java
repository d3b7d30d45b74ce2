// Stand-in for Minecraft's ReentrantThreadExecutor (intermediary class_4093).
package net.minecraft;

public abstract class class_4093<R extends Runnable> extends class_1255<R> {
}
