// Stand-in for the Bukkit API: runs each task once its delay in ticks has passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long ticks;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, ticks + delay);
	}

	/** Called by the stand-in server once a tick. */
	public void tick() {
		ticks++;
		List<Runnable> due = new ArrayList<>();
		tasks.entrySet().removeIf(task -> task.getValue() <= ticks && due.add(task.getKey()));
		due.forEach(Runnable::run);
	}
}
