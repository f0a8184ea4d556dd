// Stand-in for the Bukkit API: tasks run once their tick comes; time passes only by tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

  private record Task(long tick, Runnable runnable) {
  }

  private final List<Task> tasks = new ArrayList<>();
  private long currentTick;

  /** Runs the task once, that many ticks from now (at least one). */
  public void runTaskLater(Plugin plugin, Runnable task, long delay) {
    tasks.add(new Task(currentTick + Math.max(1, delay), task));
  }

  public void tick(int ticks) {
    for (int i = 0; i < ticks; i++) {
      currentTick++;
      for (Task task : List.copyOf(tasks)) {
        if (task.tick() > currentTick) continue;
        tasks.remove(task);
        task.runnable().run();
      }
    }
  }
}
