// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.YamlConfiguration;

public final class PluginDescriptionFile {
	private final YamlConfiguration yaml;

	/**
	 * Missing keys give null here; Bukkit throws InvalidDescriptionException.
	 */
	public PluginDescriptionFile(InputStream stream) {
		yaml = YamlConfiguration.load(stream);
	}

	public String getMain() {
		return yaml.getString("main");
	}

	public String getVersion() {
		return yaml.getString("version");
	}
}
