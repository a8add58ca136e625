// Stand-in for Bukkit's task
package org.bukkit.scheduler;

/**
 * Holds only the id. Bukkit's task also offers cancel.
 */
public class BukkitTask {

    private final int taskId;

    public BukkitTask(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}
