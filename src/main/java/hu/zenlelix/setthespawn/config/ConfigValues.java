/*
 * Copies two spawn-sign flags from a configuration into static fields. loadValues must run before
 * the getters, which give false until then, and again after the configuration changes, since the
 * values are copied rather than read live.
 */
package hu.zenlelix.setthespawn.config;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigValues {
	private static boolean spawnSignEnabled, spawnSignSaveData;

	public static void loadValues(FileConfiguration config) {
		spawnSignEnabled = config.getBoolean("spawn-sign.enable");
		spawnSignSaveData = config.getBoolean("spawn-sign.save-data");
	}

	public static boolean isSpawnSignEnabled() {
		return spawnSignEnabled;
	}

	public static boolean isSpawnSignSaveData() {
		return spawnSignSaveData;
	}
}
