// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	BlockState getState();

	World getWorld();

	Location getLocation();

	boolean breakNaturally();
}
