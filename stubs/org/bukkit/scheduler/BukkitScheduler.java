// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	void cancelTasks(Plugin plugin);
}
