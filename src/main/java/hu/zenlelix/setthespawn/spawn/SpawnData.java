/*
 * Holds one spawn point's settings: a location, a per-world flag, a cost, an optional target world
 * and a list of group names. The constructors chain to the three-argument one, which defaults
 * perWorld to false and cost to 0.
 */
package hu.zenlelix.setthespawn.spawn;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Location;
import org.bukkit.World;

public class SpawnData {
	private final List<String> groups = new ArrayList<>();

	private World targetWorld;

	private double cost;

	private Location location;

	private boolean perWorld = false;

	public SpawnData(Location loc) {
		this(loc, false);
	}

	public SpawnData(Location loc, double cost) {
		this(loc, false, cost);
	}

	public SpawnData(Location location, boolean perWorld) {
		this(location, perWorld, 0D);
	}

	public SpawnData(Location location, boolean perWorld, double cost) {
		this.location = location;
		this.perWorld = perWorld;
		this.cost = cost;
	}

	public Location getLocation() {
		return location;
	}

	public List<String> getGroups() {
		// Returns a copy, so edits to the result leave the stored groups unchanged; use addGroup
		// or removeGroup.
		return new ArrayList<>(groups);
	}

	public double getCost() {
		return cost;
	}

	public boolean isPerWorld() {
		return perWorld;
	}

	public World getTargetWorld() {
		return targetWorld;
	}

	public void setTargetWorld(World targetWorld) {
		this.targetWorld = targetWorld;
	}

	public boolean removeGroup(String group) {
		// A null or empty name returns false without touching the list; otherwise true only if an
		// entry was removed.
		if (!StringUtils.isEmpty(group) && groups.remove(group)) {
			return true;
		}
		return false;
	}

	public boolean addGroup(String group) {
		// ArrayList.add accepts duplicates, so a repeated name is stored again; false only for a
		// null or empty name.
		if (!StringUtils.isEmpty(group) && groups.add(group)) {
			return true;
		}
		return false;
	}
}
