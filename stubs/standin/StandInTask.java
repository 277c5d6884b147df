// Stand-in host object: a task of the stand-in server's scheduler.
package standin;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class StandInTask implements BukkitTask {
	final Plugin plugin;
	final Runnable runnable;
	final long dueTick;
	boolean cancelled;

	StandInTask(Plugin plugin, Runnable runnable, long dueTick) {
		this.plugin = plugin;
		this.runnable = runnable;
		this.dueTick = dueTick;
	}

	public boolean isSync() {
		return true;
	}

	public void cancel() {
		cancelled = true;
	}
}
