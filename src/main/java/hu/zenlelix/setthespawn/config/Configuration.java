package hu.zenlelix.setthespawn.config;

import hu.zenlelix.setthespawn.SetTheSpawn;
import hu.zenlelix.setthespawn.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the plugin's YAML files and their loaded configurations. Files are made on demand: config
 * and messages are copied from bundled resources, and the others start empty.
 */
public class Configuration {
	private SetTheSpawn plugin;
	private FileConfiguration config, messages, spawns, signs, joinSpawn;
	private File configFile, messagesFile, spawnFile, signsFile, joinSpawnFile;

	private int cver = 12;

	public Configuration(SetTheSpawn plugin) {
		this.plugin = plugin;

		File f = plugin.getFolder();
		configFile = new File(f, "config.yml");
		messagesFile = new File(f, "messages.yml");
		spawnFile = new File(f, "spawns.yml");
		joinSpawnFile = new File(f, "joinspawn.yml");
	}

	public void loadFiles() {
		try {
			if (configFile.exists()) {
				config = YamlConfiguration.loadConfiguration(configFile);

				// get() returns an Object, so equals(cver) is true only for an Integer 12. A
				// quoted "12" still warns. The warning does not stop loading.
				if (!config.isSet("config-version") || !config.get("config-version").equals(cver)) {
					Util.logConsole(Level.WARNING, "Found outdated configuration (config.yml)! (Your version: "
							+ config.getInt("config-version") + " | Newest version: " + cver + ")");
				}
			} else {
				config = createFile(configFile, configFile.getName(), false);
			}

			// Must run before the sign check below, which reads these values.
			ConfigValues.loadValues(config);

			if (messagesFile.exists()) {
				messages = YamlConfiguration.loadConfiguration(messagesFile);
				// Saving right after loading rewrites the file in the serializer's own format.
				messages.save(messagesFile);
			} else {
				messages = createFile(messagesFile, messagesFile.getName(), false);
			}

			if (spawnFile.exists()) {
				// getSpawnConf loads or creates the spawns configuration, then this writes it
				// back.
				getSpawnConf().save(spawnFile);
			}

			if (ConfigValues.isSpawnSignEnabled() && ConfigValues.isSpawnSignSaveData()) {
				// signsFile is assigned only here. getSignConf and getSignFile need this branch to
				// have run first.
				if ((signsFile = new File(plugin.getFolder(), "signsdata.yml")).exists()) {
					signs = YamlConfiguration.loadConfiguration(signsFile);
					signs.save(signsFile);
				} else {
					signs = createFile(signsFile, signsFile.getName(), true);
				}
			}

			if (joinSpawnFile.exists()) {
				joinSpawn = YamlConfiguration.loadConfiguration(joinSpawnFile);

				serializedJoinLocation = Util.stringToLocationSign(joinSpawn.getString("join-location", ""));
				serializedFirstJoinLocation = Util.stringToLocationSign(joinSpawn.getString("first-join-location", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.logConsole(Level.WARNING,
					"There was an error. Please report it here:\nhttps://tracker.example/spawnplugin/issues");
		}
	}

	/**
	 * customFile true creates an empty file. False copies the bundled resource named path without
	 * overwriting it.
	 */
	private FileConfiguration createFile(File file, String path, boolean customFile) {
		FileConfiguration loadedFile = null;

		if (file.exists()) {
			loadedFile = YamlConfiguration.loadConfiguration(file);
		} else {
			if (customFile) {
				try {
					file.createNewFile();
				} catch (IOException ee) {
					ee.printStackTrace();
				}
			} else {
				plugin.saveResource(path, false);
			}

			loadedFile = YamlConfiguration.loadConfiguration(file);
		}

		return loadedFile;
	}

	/**
	 * Only zero-length data files are removed. config.yml and messages.yml are never deleted.
	 */
	public void deleteEmptyFiles() {
		for (File file : new File[] { spawnFile, joinSpawnFile, signsFile }) {
			if (file != null && file.exists() && file.length() == 0)
				file.delete();
		}
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public FileConfiguration getMessages() {
		return messages;
	}

	public FileConfiguration getSpawnConf() {
		return spawns = validate(spawns, spawnFile);
	}

	public FileConfiguration getJoinSpawn() {
		return joinSpawn = validate(joinSpawn, joinSpawnFile);
	}

	public FileConfiguration getSignConf() {
		return signs = validate(signs, signsFile);
	}

	public File getConfigFile() {
		return configFile;
	}

	public File getMessagesFile() {
		return messagesFile;
	}

	public File getSpawnsFile() {
		spawns = validate(spawns, spawnFile);
		return spawnFile;
	}

	public File getSignFile() {
		signs = validate(signs, signsFile);
		return signsFile;
	}

	public File getJoinSpawnFile() {
		joinSpawn = validate(joinSpawn, joinSpawnFile);
		return joinSpawnFile;
	}

	private FileConfiguration validate(FileConfiguration conf, File file) {
		// Reloads or recreates the file if nothing is cached yet or the file was removed from
		// disk.
		return conf != null && file.exists() ? conf : createFile(file, file.getName(), true);
	}

	public Location serializedJoinLocation, serializedFirstJoinLocation;
}
