// Stand-in for the Minecraft server: worlds, players, event dispatch, a tick-driven scheduler, services and the console.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ServicesManager, ConsoleCommandSender {
	public final List<String> log = new ArrayList<>();
	public final List<StandInPlayer> players = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<StandInTask> tasks = new ArrayList<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Logger logger = Logger.getAnonymousLogger();
	private long currentTick;

	public StandInServer() {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getLevel() + ": " + record.getMessage());
				System.out.println("[Server] " + log.get(log.size() - 1));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public JavaPlugin enable(File dataFolder) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description, dataFolder);
		plugin.onEnable();
		return plugin;
	}

	public void disable(JavaPlugin plugin) {
		plugin.onDisable();
		listeners.clear();
	}

	/**
	 * Any name gives a world, made on first request and reused, unlike Bukkit, which gives null
	 * for a world that is not loaded.
	 */
	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, n -> () -> n);
	}

	public StandInPlayer join(StandInPlayer player) {
		players.add(player);
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void move(StandInPlayer player, Location to) {
		Location from = player.location;
		// The event's target is never read back, so the player goes to the given target unless the
		// event is cancelled or a listener moved the player, unlike Bukkit, which uses the event's
		// getTo.
		if (!callEvent(new PlayerMoveEvent(player, from, to)).isCancelled() && player.location == from)
			player.location = to;
	}

	public void respawn(StandInPlayer player, Location bed) {
		player.location = callEvent(new PlayerRespawnEvent(player, bed)).getRespawnLocation();
	}

	public SignChangeEvent writeSign(Player player, StandInBlock block, String... lines) {
		SignChangeEvent event = callEvent(new SignChangeEvent(block, player, lines));
		if (!event.isCancelled())
			block.lines = event.getLines();
		return event;
	}

	/**
	 * Handlers run in reflection order, with no EventPriority ordering or ignoreCancelled check,
	 * unlike Bukkit, which applies both.
	 */
	public <T extends Event> T callEvent(T event) {
		for (Listener listener : new ArrayList<>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (IllegalAccessException | InvocationTargetException e) {
						logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + e.getCause());
					}
				}
			}
		}
		return event;
	}

	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (StandInTask task : new ArrayList<>(tasks)) {
				if (task.dueTick <= currentTick) {
					tasks.remove(task);
					if (!task.cancelled)
						task.runnable.run();
				}
			}
		}
	}

	public <T> void register(Class<T> service, T provider) {
		services.put(service, provider);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	/**
	 * Only logs the line and returns true, unlike Bukkit, which runs the command and returns false
	 * for an unknown one.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		logger.info(sender.getName() + " issued server command: /" + commandLine);
		return true;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		StandInTask scheduled = new StandInTask(plugin, task, currentTick + delay);
		tasks.add(scheduled);
		return scheduled;
	}

	public void cancelTasks(Plugin plugin) {
		for (StandInTask task : tasks) {
			if (task.plugin == plugin)
				task.cancel();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<>((T) services.get(service)) : null;
	}

	public void sendMessage(String message) {
		logger.info(message);
	}

	public String getName() {
		return "CONSOLE";
	}
}
