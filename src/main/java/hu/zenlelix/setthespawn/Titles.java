/*
 * Sends a player a title and subtitle with & colour codes translated, and passes the three timings
 * through unchanged.
 */
package hu.zenlelix.setthespawn;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Titles {

	public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		p.sendTitle(ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subtitle), fadeIn, stay, fadeOut);
	}
}
