// Stand-in for Minecraft's ThreadExecutor (intermediary class_1255).
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/** Tasks handed to execute wait in a queue until the owning thread runs them. */
public abstract class class_1255<R extends Runnable> implements Executor {
    protected final LinkedBlockingQueue<R> tasks = new LinkedBlockingQueue<>();

    protected abstract R createTask(Runnable runnable);

    @Override
    public void execute(Runnable runnable) {
        tasks.add(createTask(runnable));
    }
}
