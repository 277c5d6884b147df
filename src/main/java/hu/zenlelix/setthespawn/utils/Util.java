/*
 * Provides a console logger that adds the plug-in prefix, and a parser that turns a
 * semicolon-separated world and coordinate string into a Location.
 */
package hu.zenlelix.setthespawn.utils;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Util {

	public static void logConsole(Level level, String message) {
		Bukkit.getLogger().log(level, "[SetTheSpawn] " + message);
	}

	/**
	 * Gives null unless the string splits into exactly four parts; a non-numeric coordinate makes
	 * parseDouble throw. For example, "world;1;64;-3" gives world "world" at (1.0, 64.0, -3.0).
	 */
	public static Location stringToLocationSign(String location) {
		String[] parts = location.split(";");
		if (parts.length != 4)
			return null;

		return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
	}
}
