// Stand-in host object: a block that is its own sign state.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class StandInBlock implements Block, Sign {
	public Material type;
	public String[] lines = { "", "", "", "" };
	private final Location location;

	public StandInBlock(Material type, Location location) {
		this.type = type;
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	/**
	 * Gives the block itself, so later line changes show through, unlike Bukkit, which gives a
	 * snapshot.
	 */
	public BlockState getState() {
		return this;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public boolean breakNaturally() {
		type = Material.AIR;
		return true;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
