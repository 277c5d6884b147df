// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {
	public EntityDamageEvent(Entity damagee) {
		super(damagee);
	}
}
