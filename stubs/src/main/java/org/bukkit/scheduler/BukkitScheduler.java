// Stand-in for Bukkit's scheduler: a main thread and an async one
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    /**
     * One thread runs async tasks one after another. Bukkit runs them on a pool, where they can
     * overlap.
     */
    private final ScheduledExecutorService async = Executors.newSingleThreadScheduledExecutor();
    private final List<Future<?>> tasks = new ArrayList<>();

    private synchronized BukkitTask keep(Future<?> future) {
        tasks.add(future);
        return new BukkitTask(tasks.size() - 1);
    }

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return keep(mainThread.submit(task));
    }

    public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        return keep(async.submit(task));
    }

    // A tick is 50 ms
    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        return keep(async.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS));
    }

    /**
     * An unknown id throws here. Bukkit ignores it.
     */
    public synchronized void cancelTask(int taskId) {
        tasks.get(taskId).cancel(false);
    }

    // Runs the task on the main thread and waits for it
    public void callOnMainThread(Callable<?> task) throws Exception {
        mainThread.submit(task).get();
    }

    public void shutdown() {
        mainThread.shutdown();
        async.shutdownNow();
    }
}
