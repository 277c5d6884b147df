// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES, ENDER_SIGNAL
}
