/*
 * Sets up each test. It writes a spawns.yml with one global spawn at (100, 70, 100) into a fresh
 * temporary folder, enables the plug-in there and joins Steve at (0, 64, 0) in world. The helpers
 * build locations and place a spawn sign, granting create and then use permission. They also
 * right-click a block and read a player's last chat line.
 */
package hu.zenlelix.setthespawn;

import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInBlock;
import standin.StandInPlayer;
import standin.StandInServer;

public abstract class PluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected StandInServer server = new StandInServer();
	protected SetTheSpawn plugin;
	protected StandInPlayer player;

	@Before
	public void start() throws Exception {
		// Written before enable so the plug-in loads this spawn. Every teleport assertion
		// expecting x 100 relies on it.
		Files.write(folder.newFile("spawns.yml").toPath(), "spawns: {x: 100, y: 70, z: 100}\n".getBytes());
		plugin = (SetTheSpawn) server.enable(folder.getRoot());
		player = new StandInPlayer("Steve", at(0, 64, 0));
		// Marked as played before, so joining is not a first join, which would teleport Steve to
		// spawn (see TeleportTest).
		player.playedBefore = true;
		server.join(player);
	}

	protected Location at(double x, double y, double z) {
		return new Location(server.getWorld("world"), x, y, z);
	}

	protected StandInBlock spawnSign(String line1) {
		StandInBlock block = new StandInBlock(Material.SIGN_POST, at(1, 64, 0));
		player.permissions.add(Permissions.CREATESIGN);
		server.writeSign(player, block, "[Spawn]", line1, "", "");
		// Use permission is granted only after the sign is written, so creation runs with create
		// permission alone.
		player.permissions.add(Permissions.USESIGN);
		return block;
	}

	protected PlayerInteractEvent click(StandInBlock block) {
		return server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
	}

	protected String lastChat(StandInPlayer p) {
		return p.chat.get(p.chat.size() - 1);
	}
}
