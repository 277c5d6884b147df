// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	World getWorld(String name);

	Logger getLogger();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	ServicesManager getServicesManager();

	ConsoleCommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
