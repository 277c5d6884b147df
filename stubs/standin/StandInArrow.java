// Stand-in host object: an arrow and who shot it.
package standin;

import org.bukkit.entity.Arrow;
import org.bukkit.projectiles.ProjectileSource;

public class StandInArrow extends StandInEntity implements Arrow {
	private final ProjectileSource shooter;

	public StandInArrow(StandInEntity shooter) {
		super(shooter.location);
		this.shooter = (ProjectileSource) shooter;
	}

	public ProjectileSource getShooter() {
		return shooter;
	}
}
