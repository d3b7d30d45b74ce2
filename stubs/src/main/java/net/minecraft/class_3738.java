// Stand-in for Minecraft's ServerTask (intermediary class_3738).
package net.minecraft;

public class class_3738 implements Runnable {
    private final Runnable runnable;

    public class_3738(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
