// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit;

public interface World {
	String getName();
}
