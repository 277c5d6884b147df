// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;

	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final Server getServer() {
		return server;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	/**
	 * With replace false an existing file is kept without a word, where Bukkit logs a warning;
	 * with replace true the copy fails and this throws, where Bukkit overwrites the file.
	 */
	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		if (out.exists() && !replace)
			return;
		out.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
			Files.copy(in, out.toPath());
		} catch (IOException e) {
			throw new IllegalArgumentException("Could not save " + resourcePath, e);
		}
	}
}
