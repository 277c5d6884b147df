// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/**
	 * Malformed YAML throws here, unlike Bukkit, which logs it and gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return load(in);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration load(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		Map<String, Object> loaded = (Map<String, Object>) new Yaml().load(in);
		if (loaded != null)
			config.map = loaded;
		return config;
	}
}
