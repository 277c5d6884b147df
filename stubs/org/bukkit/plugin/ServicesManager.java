// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
