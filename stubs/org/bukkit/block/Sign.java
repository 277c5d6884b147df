// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.block;

public interface Sign extends BlockState {
	String getLine(int index);
}
