// The README's start: plays the stand-in server around the plug-in and prints what a player sees.
package standin;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {
	public static void main(String[] args) throws Exception {
		File folder = Files.createTempDirectory("setthespawn").toFile();
		Files.write(new File(folder, "spawns.yml").toPath(), "spawns: {world: world, x: 100.5, y: 70, z: -20.5}\n".getBytes());

		StandInServer server = new StandInServer();
		JavaPlugin plugin = server.enable(folder);
		StandInPlayer steve = new StandInPlayer("Steve", new Location(server.getWorld("world"), 0, 64, 0));
		steve.playedBefore = true;
		server.join(steve);
		steve.permissions.add("setthespawn.sign.create");
		steve.permissions.add("setthespawn.sign.use");

		StandInBlock sign = new StandInBlock(Material.SIGN_POST, new Location(server.getWorld("world"), 1, 64, 0));
		server.writeSign(steve, sign, "[Spawn]", "", "", "");
		System.out.println("Sign lines: " + String.join(" | ", sign.lines));
		server.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, sign));
		System.out.println("Steve stands at " + steve.getLocation() + " while the countdown runs");
		server.tick(3 * 20);
		server.disable(plugin);

		System.out.println("Steve was told:");
		steve.chat.forEach(message -> System.out.println("  " + message.replaceAll("\u00a7.", "")));
		steve.titles.forEach(title -> System.out.println("  title: " + title.replaceAll("\u00a7.", "")));
		System.out.println("Steve stands at " + steve.getLocation());
	}
}
