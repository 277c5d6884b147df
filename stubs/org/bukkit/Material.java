// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit;

public enum Material {
	AIR, SIGN, SIGN_POST, WALL_SIGN
}
