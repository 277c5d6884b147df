// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
		super(damagee);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
