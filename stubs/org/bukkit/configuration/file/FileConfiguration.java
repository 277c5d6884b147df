// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Has no defaults, unlike Bukkit, so getters fall back only to zero, false, null or the argument.
 */
public abstract class FileConfiguration implements ConfigurationSection {
	protected Map<String, Object> map = new LinkedHashMap<>();

	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/**
	 * Stores null instead of removing the key, and throws on a non-map value along the path, where
	 * Bukkit replaces it.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public int getInt(String path) {
		return (int) getDouble(path);
	}

	public long getLong(String path) {
		return (long) getDouble(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<String>) value : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if (!(value instanceof Map))
			return null;
		YamlConfiguration section = new YamlConfiguration();
		section.map = (Map<String, Object>) value;
		return section;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			if (!map.isEmpty())
				new Yaml(options).dump(map, writer);
		}
	}
}
