// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Not cancellable here, unlike Bukkit's event.
 */
public class PlayerToggleSneakEvent extends PlayerEvent {
	private final boolean isSneaking;

	public PlayerToggleSneakEvent(Player player, boolean isSneaking) {
		super(player);
		this.isSneaking = isSneaking;
	}

	public boolean isSneaking() {
		return isSneaking;
	}
}
