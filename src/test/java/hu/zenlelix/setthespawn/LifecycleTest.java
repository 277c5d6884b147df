/*
 * Tests starting and stopping the plug-in. The first enable writes config.yml at version 12 and
 * messages.yml, and re-enabling over a version-11 config logs an outdated warning. Disabling
 * during a countdown stops the teleport, deletes the empty signs data file and keeps spawns.yml.
 */
package hu.zenlelix.setthespawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class LifecycleTest extends PluginTest {
	@Test
	public void firstStartWritesFilesAndLaterStartWarnsOfOtherVersion() throws Exception {
		File config = new File(folder.getRoot(), "config.yml");
		assertEquals(12, YamlConfiguration.loadConfiguration(config).getInt("config-version"));
		assertTrue(new File(folder.getRoot(), "messages.yml").exists());
		// The first start must not warn, so the later warning can only come from the lowered
		// version.
		assertFalse(server.log.toString().contains("outdated"));

		server.disable(plugin);
		Files.write(config.toPath(), "config-version: 11\n".getBytes());
		server.enable(folder.getRoot());
		assertTrue(server.log.contains("WARNING: [SetTheSpawn] Found outdated configuration (config.yml)! (Your version: 11 | Newest version: 12)"));
	}

	@Test
	public void disableStopsCountdownAndDeletesEmptyDataFiles() {
		File signs = new File(folder.getRoot(), "signsdata.yml");
		assertTrue(signs.exists());
		click(spawnSign(""));
		server.disable(plugin);
		// Runs past the 3-second countdown (60 ticks) to show that the cancelled task never
		// teleports.
		server.tick(60);
		assertEquals(0, player.getLocation().getX(), 0);
		assertFalse(signs.exists());
		assertTrue(new File(folder.getRoot(), "spawns.yml").exists());
	}
}
