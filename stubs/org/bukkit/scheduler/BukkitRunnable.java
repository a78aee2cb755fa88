// Stand-in for the Bukkit API's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private long due, period;
	private boolean cancelled;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.period = period;
		runTaskLater(plugin, delay);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		due = Bukkit.getServer().tick + delay;
		Bukkit.getServer().tasks.add(this);
	}

	public void cancel() {
		cancelled = true;
	}

	// Runs the task when it is due at this tick; answers whether it is still scheduled.
	public boolean tick(long now) {
		if (!cancelled && due <= now) {
			run();
			due = now + period;
			cancelled |= period == 0;
		}
		return !cancelled;
	}
}
