// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
