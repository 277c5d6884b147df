// Stand-in host object: a player that keeps what it was sent, its op flag and permissions.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInEntity implements Player {
	private final String name;
	public final Set<String> permissions = new HashSet<>();
	public final List<String> chat = new ArrayList<>(), titles = new ArrayList<>();
	public final List<Effect> effects = new ArrayList<>();
	public boolean op, playedBefore;

	public StandInPlayer(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * An op holds every node here, unlike Bukkit, where ops are denied a node whose default is
	 * false or that is set to false for them.
	 */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		chat.add(message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		titles.add(title + " / " + subtitle);
	}

	public void playEffect(Location location, Effect effect, int data) {
		effects.add(effect);
	}
}
