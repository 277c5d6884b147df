// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.scheduler;

public interface BukkitTask {
	boolean isSync();

	void cancel();
}
