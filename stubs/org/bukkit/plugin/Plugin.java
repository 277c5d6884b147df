// Stand-in for the Bukkit API, not packaged in the plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
