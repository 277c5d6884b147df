/*
 * Loads the configuration through Configuration on enable, keeps the messages and spawns files,
 * and registers Listeners with this instance. On disable it cancels all scheduled tasks and clears
 * per-player state. Two maps keyed by Player hold running countdown teleports and PvP marks, and
 * an entry leaves its map when its task runs. startTp schedules the delayed teleport, which reads
 * the spawn section (global or per-world), teleports, runs the configured console commands and
 * sends the success message. The message helpers fill %prefix% and translate & colour codes.
 */
package hu.zenlelix.setthespawn;

import hu.zenlelix.setthespawn.config.Configuration;
import hu.zenlelix.setthespawn.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class SetTheSpawn extends JavaPlugin {

	public FileConfiguration messages, spawns;

	private Configuration configuration;

	/**
	 * The getters below return these live maps, so callers can inspect or clear them, as the tests
	 * do.
	 */
	private final Map<Player, BukkitTask> countdownTasks = new HashMap<>(), pvpTask = new HashMap<>();

	@Override
	public void onEnable() {
		configuration = new Configuration(this);
		configuration.loadFiles();
		messages = configuration.getMessages();
		spawns = configuration.getSpawnConf();

		getServer().getPluginManager().registerEvents(new Listeners(this), this);
	}

	@Override
	public void onDisable() {
		// Cancels every task this plug-in scheduled, so a pending countdown never teleports after
		// disable. The maps are cleared next because a cancelled task never removes its own entry.
		getServer().getScheduler().cancelTasks(this);
		countdownTasks.clear();
		pvpTask.clear();
		// LifecycleTest shows the effect: the empty signsdata.yml is deleted, while spawns.yml,
		// which holds data, stays.
		configuration.deleteEmptyFiles();
	}

	/**
	 * Overrides JavaPlugin's own getConfig so every setting lookup reads the file Configuration
	 * loaded.
	 */
	public FileConfiguration getConfig() {
		return configuration.getConfig();
	}

	public File getFolder() {
		return getDataFolder();
	}

	public Map<Player, BukkitTask> getCountdownTasks() {
		return countdownTasks;
	}

	public Map<Player, BukkitTask> getPvPTask() {
		return pvpTask;
	}

	public void startTp(Player p) {
		// runTaskLater counts in ticks, so teleport-delay seconds are multiplied by 20: a delay of
		// 3 gives 60 ticks, and SignTest sees the teleport at tick 60, not 59. The task removes
		// its own entry first, so the player stops counting as waiting.
		countdownTasks.put(p, getServer().getScheduler().runTaskLater(this, () -> {
			countdownTasks.remove(p);
			p.teleport(getLocation(p));
			execute(p);

			// The message follows per-world-spawn just as getLocation does, and the per-world text
			// fills %world% with the player's current world name.
			if (getConfig().getBoolean("per-world-spawn"))
				p.sendMessage(defaults(messages.getString("world-spawn.teleport-success").replace("%world%", p.getWorld().getName())));
			else
				p.sendMessage(defaults(messages.getString("spawn-teleport-success")));
		}, getConfig().getLong("teleport-delay") * 20));
	}

	public void stopCooldown(Player p) {
		BukkitTask task = countdownTasks.remove(p);
		if (task != null)
			task.cancel();
	}

	public void startPvPTask(Player p) {
		// put returns the previous mark's task, and that task is cancelled. Otherwise its later
		// remove(p) would drop the newer mark early.
		BukkitTask old = pvpTask.put(p, getServer().getScheduler().runTaskLater(this, () -> pvpTask.remove(p),
				getConfig().getLong("disable-spawn-in-pvp.seconds") * 20));
		if (old != null)
			old.cancel();
	}

	public void paySpawn(Player p, double cost, String type) {
		Economy economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		economy.withdrawPlayer(p, cost);
		// The message key comes in as type, and %cost% gets the double's string form: a cost of 10
		// prints as 10.0.
		p.sendMessage(defaults(messages.getString(type).replace("%cost%", "" + cost)));
	}

	/**
	 * Each line runs as the console with %player% replaced by the player's name. A missing list
	 * runs nothing.
	 */
	public void execute(Player p) {
		for (String command : getConfig().getStringList("commands-after-teleport"))
			getServer().dispatchCommand(getServer().getConsoleSender(), command.replace("%player%", p.getName()));
	}

	public ConfigurationSection getSpawn(Player p) {
		// With per-world-spawn the section is spawns.<world name>, otherwise spawns itself. A
		// missing section gives null, so getLocation needs a spawn to exist.
		return spawns.getConfigurationSection(getConfig().getBoolean("per-world-spawn") ? "spawns." + p.getWorld().getName() : "spawns");
	}

	public Location getLocation(Player p) {
		ConfigurationSection spawn = getSpawn(p);
		// The optional world key falls back to the player's current world, and missing numbers
		// read as 0. Example: spawns {x: 100, y: 70, z: 100} gives (100, 70, 100) in the player's
		// world with yaw and pitch 0.
		return new Location(Bukkit.getWorld(spawn.getString("world", p.getWorld().getName())), spawn.getDouble("x"), spawn.getDouble("y"), spawn.getDouble("z"),
				(float) spawn.getDouble("yaw"), (float) spawn.getDouble("pitch"));
	}

	public void logConsole(Level level, String message) {
		Util.logConsole(level, message);
	}

	public String colorMsg(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

	public String defaults(String message) {
		// %prefix% is replaced before colouring, so & codes inside the prefix are translated too.
		return colorMsg(message.replace("%prefix%", messages.getString("prefix")));
	}
}
