// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, CommandSender, OfflinePlayer, ProjectileSource {
	boolean isOp();

	boolean hasPermission(String name);

	void playEffect(Location location, Effect effect, int data);

	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
