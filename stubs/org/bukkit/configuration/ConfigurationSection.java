// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.configuration;

public interface ConfigurationSection {
	String getString(String path, String def);

	double getDouble(String path);
}
