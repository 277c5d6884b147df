// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	/**
	 * Silently replaces a server already set, unlike Bukkit, which throws
	 * UnsupportedOperationException.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Server getServer() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static Logger getLogger() {
		return server.getLogger();
	}
}
