// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Arrow extends Entity {
	ProjectileSource getShooter();
}
