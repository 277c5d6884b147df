// Stand-in host object: an entity of the stand-in server, where it stands and how far it fell.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class StandInEntity implements Entity {
	public Location location;
	public float fallDistance;

	public StandInEntity(Location location) {
		this.location = location;
	}

	/**
	 * Gives the live Location; Bukkit gives a copy.
	 */
	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}
}
