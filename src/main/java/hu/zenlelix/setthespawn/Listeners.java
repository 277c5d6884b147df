/*
 * Reacts to Bukkit player, block and damage events for a spawn-teleport plugin, reading every
 * switch, cost, title and message from the plugin's config and messages files. A delayed spawn
 * teleport is started by the sign handler through plugin.startTp, which puts the player into the
 * plugin's countdown map. Move, jump, damage, sneak, quit and kick handlers look the player up in
 * that map and call plugin.stopCooldown to abort the teleport, sometimes charging a fee. PvP hits
 * fill a second per-player task map that blocks sign use. Join, respawn and void-fall handlers
 * send players to plugin.getLocation, and three sign handlers create, use and guard "[Spawn]"
 * signs.
 */
package hu.zenlelix.setthespawn;

import java.net.URL;
import java.util.Scanner;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

/**
 * Each method is marked with EventHandler, so the listener does nothing until it is registered
 * with the server's plugin manager; none of them sets a priority, so all run at the default one.
 */
public class Listeners implements Listener {

	/**
	 * Shared plugin instance that holds the config, the messages and spawns files, and the
	 * countdown and PvP task maps that every handler reads or changes.
	 */
	private SetTheSpawn plugin;

	public Listeners(SetTheSpawn plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {

		// Events already cancelled by another listener are skipped, so a blocked move never aborts
		// a pending teleport.
		if (e.isCancelled())
			return;

		Player p = e.getPlayer();

		if (plugin.getConfig().getBoolean("cancel-teleport.move.enable")) {
			// Only players with a running countdown who lack the move-cancel permission node are
			// affected; anyone else can move freely.
			if (plugin.getCountdownTasks().containsKey(p) && !p.hasPermission(Permissions.CANCELTPMOVE)) {
				if (plugin.getConfig().getBoolean("cancel-teleport.move.enable-permission")) {
					// Block coordinates are compared, not exact positions, so looking around or
					// shuffling inside one block keeps the countdown. For example, going from x
					// 10.2 to 10.8 stays in block 10 and is ignored, while 10.8 to 11.1 crosses
					// into block 11 and cancels.
					if (e.getFrom().getBlockX() != e.getTo().getBlockX()
							|| e.getFrom().getBlockZ() != e.getTo().getBlockZ()) {

						// The countdown is stopped before any charge or message, so the teleport
						// is gone even when the code below returns early.
						plugin.stopCooldown(p);

						if (plugin.getConfig().getBoolean("cancel-teleport.move.pay-if-moved.enable")) {
							if (!plugin.getConfig().getBoolean("vault")) {
								plugin.logConsole(Level.WARNING, "Vault disabled in configuration!");
								if (p.isOp())
									p.sendMessage(
											plugin.colorMsg(plugin.messages.getString("prefix") + "&c Vault disabled in config, please enable to use economy."));

								// This return leaves the whole handler, so the jump check below is
								// also skipped for this event, and the title and the cancel
								// message are not sent.
								return;
							} else if (!p.hasPermission(Permissions.SPAWNMOVEDCOST)
									&& plugin.getConfig().getBoolean("cancel-teleport.move.pay-if-moved.enable-permission")) {
								// The fee is charged only when the player lacks the moved-cost
								// permission and the pay-if-moved enable-permission switch is on;
								// "paymoved" is passed to paySpawn as its last argument.
								plugin.paySpawn(p, plugin.getConfig().getDouble("cancel-teleport.move.pay-if-moved.cost"), "paymoved");
							}
						}

						// Both title lines replace %seconds% with the configured teleport-delay,
						// so a delay of 5 turns "Wait %seconds%s" into "Wait 5s".
						if (plugin.getConfig().getBoolean("title.player-moved.enable"))
							Titles.sendTitle(p, plugin.getConfig().getInt("title.player-moved.fade-in"), plugin.getConfig().getInt("title.player-moved.stay"), plugin.getConfig().getInt("title.player-moved.fade-out"), plugin.getConfig().getString("title.player-moved.title").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""),
									plugin.getConfig().getString("title.player-moved.subtitle").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""));

						// A missing or empty message setting means the player gets no chat line,
						// which lets the message be switched off from the config.
						if (plugin.getConfig().getString("cancel-teleport.move.teleport-canceled") != null && !plugin.getConfig().getString("cancel-teleport.move.teleport-canceled").equals(""))
							p.sendMessage(plugin.defaults(plugin.getConfig().getString("cancel-teleport.move.teleport-canceled")));
					}
				}
			}
		}

		if (plugin.getConfig().getBoolean("cancel-teleport.jump.enable")) {
			if (plugin.getCountdownTasks().containsKey(p) && !p.hasPermission(Permissions.CANCELTPJUMP)) {
				if (plugin.getConfig().getBoolean("cancel-teleport.jump.enable-permission")) {
					// Any change of block Y counts as a jump, so falling or stepping onto a higher
					// block also cancels. For example, y 64.9 to 65.1 crosses from block 64 to 65
					// and stops the countdown, while 64.1 to 64.9 does not.
					if (e.getTo().getBlockY() != e.getFrom().getBlockY()) {

						plugin.stopCooldown(p);

						if (plugin.getConfig().getBoolean("cancel-teleport.jump.pay-if-jumped.enable")) {
							if (!plugin.getConfig().getBoolean("vault")) {
								plugin.logConsole(Level.WARNING, "Vault disabled in configuration!");
								if (p.isOp())
									p.sendMessage(
											plugin.colorMsg(plugin.messages.getString("prefix") + "&c Vault disabled in config, please enable to use economy."));

								// Returning here skips the jump title and the cancel message,
								// though the countdown is already stopped.
								return;
							} else if (!p.hasPermission(Permissions.SPAWNJUMPEDCOST)
									&& plugin.getConfig().getBoolean("cancel-teleport.jump.pay-if-jumped.enable-permission")) {
								plugin.paySpawn(p, plugin.getConfig().getDouble("cancel-teleport.jump.pay-if-jumped.cost"), "payjumped");
							}
						}

						if (plugin.getConfig().getBoolean("title.player-jump.enable"))
							Titles.sendTitle(p, plugin.getConfig().getInt("title.player-jump.fade-in"), plugin.getConfig().getInt("title.player-jump.stay"), plugin.getConfig().getInt("title.player-jump.fade-out"), plugin.getConfig().getString("title.player-jump.title").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""),
									plugin.getConfig().getString("title.player-jump.subtitle").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""));

						if (plugin.getConfig().getString("cancel-teleport.jump.teleport-canceled") != null
								&& !plugin.getConfig().getString("cancel-teleport.jump.teleport-canceled").equals(""))
							p.sendMessage(plugin.defaults(plugin.getConfig().getString("cancel-teleport.jump.teleport-canceled")));
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerDam(EntityDamageEvent eve) {

		if (eve.isCancelled())
			return;

		if (plugin.getConfig().getBoolean("cancel-teleport.damage.enable")) {
			if (eve.getEntity() instanceof Player) {
				Player p = (Player) eve.getEntity();

				if (plugin.getCountdownTasks().containsKey(p) && !p.hasPermission(Permissions.CANCELTPDAMAGE)) {
					if (plugin.getConfig().getBoolean("cancel-teleport.damage.enable-permission")) {
						// Unlike the move and jump checks, no position test happens; one point of
						// damage while the player is waiting is enough to stop the teleport.
						plugin.stopCooldown(p);

						if (plugin.getConfig().getBoolean("cancel-teleport.damage.pay-if-damage.enable")) {
							if (!plugin.getConfig().getBoolean("vault")) {
								plugin.logConsole(Level.WARNING,"Vault disabled in configuration!");
								if (p.isOp())
									p.sendMessage(
											plugin.colorMsg(plugin.messages.getString("prefix") + "&c Vault disabled in config, please enable to use economy."));

								// The early return leaves the player without the damage title and
								// the cancel message, but the countdown stays stopped.
								return;
							} else if (!p.hasPermission(Permissions.SPAWNDAMAGECOST)
									&& plugin.getConfig().getBoolean("cancel-teleport.damage.pay-if-damage.enable-permission")) {
								plugin.paySpawn(p, plugin.getConfig().getDouble("cancel-teleport.damage.pay-if-damage.cost"), "paydamaged");
							}
						}

						if (plugin.getConfig().getBoolean("title.player-damage.enable"))
							Titles.sendTitle(p, plugin.getConfig().getInt("title.player-damage.fade-in"), plugin.getConfig().getInt("title.player-damage.stay"), plugin.getConfig().getInt("title.player-damage.fade-out"), plugin.getConfig().getString("title.player-damage.title").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""),
									plugin.getConfig().getString("title.player-damage.subtitle").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""));

						if (plugin.getConfig().getString("cancel-teleport.damage.teleport-canceled") != null
								&& !plugin.getConfig().getString("cancel-teleport.damage.teleport-canceled").equals(""))
							p.sendMessage(plugin.defaults(plugin.getConfig().getString("cancel-teleport.damage.teleport-canceled")));
					}
				}
			}
		}
	}

	@EventHandler
	public void onPMove(PlayerMoveEvent ev) {

		if (ev.isCancelled())
			return;

		Player p = ev.getPlayer();
		if (plugin.getConfig().getBoolean("void-on-spawn.enable")) {
			// The height is read as an int and compared with the exact Y, so with a height of 0 a
			// player at y -0.5 is sent to spawn while one at y 0.0 is not.
			if (p.getLocation().getY() < plugin.getConfig().getInt("void-on-spawn.height")) {
				// Every move event below the height teleports again, so a spawn location that is
				// itself below the height would send the player to spawn on each move.
				p.teleport(plugin.getLocation(p));

				// Clearing the fall distance after the teleport stops the fall damage the player
				// built up in the void from hitting them at spawn.
				if (plugin.getConfig().getBoolean("void-on-spawn.fall-distance"))
					p.setFallDistance(0.0F);

				if (plugin.getConfig().getString("void-on-spawn.message") != null && !plugin.getConfig().getString("void-on-spawn.message").equals(""))
					p.sendMessage(plugin.defaults(plugin.getConfig().getString("void-on-spawn.message")));

				if (plugin.getConfig().getBoolean("void-on-spawn.teleport-effect.enable")) {
					try {
						// The effect name must match an Effect constant exactly; the data value
						// passed is the configured duration plus 51.
						p.playEffect(p.getLocation(),
								Effect.valueOf(plugin.getConfig().getString("void-on-spawn.teleport-effect.effect")),
								plugin.getConfig().getInt("void-on-spawn.teleport-effect.duration") + 51);
					} catch (IllegalArgumentException e) {
						plugin.logConsole(Level.WARNING, "Unknown effect name: " + plugin.getConfig().getString("void-on-spawn.teleport-effect.effect"));
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerSneak(PlayerToggleSneakEvent event) {
		Player p = event.getPlayer();

		if (plugin.getConfig().getBoolean("check-sneak-while-teleport.enable")) {
			// Only the press of sneak counts, not its release, and only while a countdown is
			// running, so sneaking at other times does nothing.
			if (event.isSneaking() && plugin.getCountdownTasks().containsKey(p)) {

				if (plugin.getConfig().getString("check-sneak-while-teleport.message") != null && !plugin.getConfig().getString("check-sneak-while-teleport.message").equals(""))
					p.sendMessage(plugin.defaults(plugin.getConfig().getString("check-sneak-while-teleport.message")));

				// The message is sent before the countdown is stopped, unlike the move and damage
				// handlers, which stop first.
				plugin.stopCooldown(p);
			}
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		// With both join switches on, a first-time player is teleported twice, once here and once
		// below, to the same location.
		if (plugin.getConfig().getBoolean("spawn-teleport.player-join")) {
			p.teleport(plugin.getLocation(p));
		}

		// hasPlayedBefore is false only on a player's first join on this server, so this branch
		// runs once per player.
		if (p.hasPlayedBefore() == false && plugin.getConfig().getBoolean("spawn-teleport.player-first-join")) {
			p.teleport(plugin.getLocation(p));
		}

		if (plugin.getConfig().getBoolean("check-update")) {
			// Both operator status and the update-check permission node are needed, so a non-op
			// with the node gets no update message.
			if (p.isOp() && p.hasPermission("setthespawn.checkupdate")) {
				try {
					URL updateUrl = new URL("https://updates.example/setthespawn/plugin.yml");
					Scanner websiteScanner = new Scanner(updateUrl.openStream());
					String lineWithVersion = "";
					// The first line that contains "version" in any letter case is taken, and
					// reading stops there.
					while (websiteScanner.hasNextLine()) {
						String line = websiteScanner.nextLine();
						if (line.toLowerCase().contains("version")) {
							lineWithVersion = line;
							break;
						}
					}

					// The text after the first ": " is the version. If no line matched,
					// lineWithVersion stays empty, the split yields one element, and index 1
					// throws, which the catch below turns into a warning.
					String versionString = lineWithVersion.split(": ")[1];

					String nVersion[] = versionString.split("\\.");
					// Only the major and minor parts are compared, as one decimal. For example,
					// newest 1.5.0 becomes 1.5 and current 1.4.2 becomes 1.4, so the notice is
					// shown; 1.4.3 against 1.4.2 gives 1.4 against 1.4 and shows nothing.
					double newestVersionNumber = Double.parseDouble(nVersion[0] + "." + nVersion[1]);

					String cVersion[] = plugin.getDescription().getVersion().split("\\.");
					double currentVersionNumber = Double.parseDouble(cVersion[0] + "." + cVersion[1]);

					if (newestVersionNumber > currentVersionNumber) {
						p.sendMessage(
								plugin.colorMsg("&8&m&l--------------------------------------------------\n" + plugin.messages.getString("prefix") + "&a A new update is available!"
										+ "&4 Version:&7 " + versionString + "\n"
										+ "&6Download:&c &nhttps://www.spigotmc.org/resources/setthespawn.48992/\n" + "&8&m&l--------------------------------------------------"));
					}
				} catch (Exception ex) {
					// Any failure, from network and parsing to a version string with no dot, is
					// caught, so the join itself is never affected.
					ex.printStackTrace();
					plugin.logConsole(Level.WARNING,"Failed to compare versions. " + ex + " Please report it here:\n"
							+ "https://issues.example/setthespawn");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		// Quitting players are dropped from the countdown map through stopCooldown, so no teleport
		// fires for a player who is offline.
		if (plugin.getCountdownTasks().containsKey(e.getPlayer())) {
			plugin.stopCooldown(e.getPlayer());
		}

		if (plugin.getPvPTask().containsKey(e.getPlayer())) {
			// The task is cancelled only when the BukkitTask reports itself as synchronous, but
			// the map entry is removed in both cases.
			if (plugin.getPvPTask().get(e.getPlayer()).isSync())
				plugin.getPvPTask().get(e.getPlayer()).cancel();

			// Removing the entry keeps the PvP map from keeping a reference to a Player who has
			// left.
			plugin.getPvPTask().remove(e.getPlayer());
		}
	}

	@EventHandler
	public void onPlayerKick(PlayerKickEvent e) {
		// Kicks cancelled by another listener keep the player online, so their countdown and PvP
		// tag are kept.
		if (e.isCancelled())
			return;

		if (plugin.getCountdownTasks().containsKey(e.getPlayer())) {
			plugin.stopCooldown(e.getPlayer());
		}

		if (plugin.getPvPTask().containsKey(e.getPlayer())) {
			if (plugin.getPvPTask().get(e.getPlayer()).isSync())
				plugin.getPvPTask().get(e.getPlayer()).cancel();

			plugin.getPvPTask().remove(e.getPlayer());
		}
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		// Any exception from getLocation or setRespawnLocation is caught and read as a world with
		// no spawn set; the player then respawns at the server's default location.
		try {
			if (plugin.getConfig().getBoolean("spawn-teleport.respawn"))
				e.setRespawnLocation(plugin.getLocation(e.getPlayer()));
		} catch (Exception ex) {
			plugin.logConsole(Level.WARNING,"The spawn has not set in " + e.getPlayer().getWorld() + " world!");
		}
	}

	@EventHandler
	public void onDisableSpawnWhenPvP(EntityDamageByEntityEvent e) {
		// Only damage to a player counts; a player hitting a mob starts no PvP tag.
		if (e.getEntity() instanceof Player) {
			if (plugin.getConfig().getBoolean("disable-spawn-in-pvp.enable")) {

				Player p = (Player) e.getEntity();

				// When the victim has the PvP bypass node the handler returns at once, so the
				// attacker is not tagged for this hit either.
				if (p.hasPermission(Permissions.BYPASSPVP))
					return;

				// Both the victim and the attacker are tagged, so neither can use a spawn sign
				// until their PvP task ends.
				if (e.getDamager() instanceof Player) {
					plugin.startPvPTask(p);
					plugin.startPvPTask((Player) e.getDamager());
				} else if (e.getDamager() instanceof Arrow) {
					if (((Arrow) e.getDamager()).getShooter() instanceof Player) {
						plugin.startPvPTask(p);
						plugin.startPvPTask((Player) ((Arrow) e.getDamager()).getShooter());
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlaceSign(SignChangeEvent e) {
		if (e.isCancelled())
			return;

		Player p = e.getPlayer();
		Block b = e.getBlock();

		if (!plugin.getConfig().getBoolean("spawn-sign.enable"))
			return;

		// The first line is matched without regard to case, so "[spawn]" and "[SPAWN]" also start
		// sign creation.
		if (e.getLine(0).equalsIgnoreCase("[Spawn]")) {
			if (!p.hasPermission(Permissions.CREATESIGN)) {
				// Breaking the sign takes priority; the replacement lines are written only when
				// breaking is off and the setline switch is on. The no-permission message is sent
				// either way.
				if (plugin.getConfig().getBoolean("spawn-sign.no-permission-create-sign.break-sign"))
					b.breakNaturally();
				else if (plugin.getConfig().getBoolean("spawn-sign.no-permission-create-sign.setline.enable")) {
					e.setLine(0, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-permission-create-sign.setline.line0")));
					e.setLine(1, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-permission-create-sign.setline.line1")));
					e.setLine(2, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-permission-create-sign.setline.line2")));
					e.setLine(3, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-permission-create-sign.setline.line3")));
				}

				p.sendMessage(plugin.defaults(plugin.messages.getString("no-permission-to-create-spawn-sign").replace("%perm%", Permissions.CREATESIGN)));
				return;
			}

			if (plugin.getConfig().getBoolean("per-world-spawn")) {
				// In per-world mode a sign can only be made in a world that has its own spawns
				// section, and without one the lines are rewritten with the no-spawn templates.
				if (plugin.spawns.getConfigurationSection("spawns." + p.getWorld().getName()) == null) {
					p.sendMessage(plugin.defaults(plugin.messages.getString("no-spawn")));

					e.setLine(0, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line0").replace("%text%", e.getLine(0))));
					e.setLine(1, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line1").replace("%text%", e.getLine(1))));
					e.setLine(2, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line2").replace("%text%", e.getLine(2))));
					e.setLine(3, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line3").replace("%text%", e.getLine(3))));
					return;
				}

				e.setLine(0, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.line0")
						.replace("%text%", e.getLine(0)).replace("%color%", ChatColor.valueOf(plugin.getConfig().getString("spawn-sign.sign-color-line0")) + "")));
				if (e.getLine(1).equalsIgnoreCase("everybody") || e.getLine(1).equalsIgnoreCase("everyone")) {
					e.setLine(0, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.everybody.line0")
							.replace("%all%", e.getLine(1)).replace("%text%", e.getLine(0)).replace("%color%", ChatColor.valueOf(plugin.getConfig().getString("spawn-sign.sign-color-line0")) + "")));
					e.setLine(1, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.everybody.line1")
							.replace("%all%", e.getLine(1)).replace("%world%", b.getWorld().getName()).replace("%text%", e.getLine(1))));
					e.setLine(2, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.everybody.line2")
							.replace("%all%", e.getLine(1)).replace("%world%", b.getWorld().getName()).replace("%text%", e.getLine(2))));
					e.setLine(3, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.everybody.line3")
							.replace("%all%", e.getLine(1)).replace("%world%", b.getWorld().getName()).replace("%text%", e.getLine(3))));
				} else {
					e.setLine(1, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.line1").replace("%world%", b.getWorld().getName())
							.replace("%text%", e.getLine(1))));
					e.setLine(2, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.line2").replace("%world%", b.getWorld().getName())
							.replace("%text%", e.getLine(2))));
					e.setLine(3, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.per-world.line3").replace("%world%", b.getWorld().getName())
							.replace("%text%", e.getLine(3))));
				}

				// The effect is played only to the creating player at the sign's block, with the
				// configured duration passed unchanged as the data value.
				if (plugin.getConfig().getBoolean("spawn-sign.play-particle-effect-on-sign-create.enable")) {
					try {
						p.playEffect(b.getLocation(),
								Effect.valueOf(plugin.getConfig().getString("spawn-sign.play-particle-effect-on-sign-create.type")),
								plugin.getConfig().getInt("spawn-sign.play-particle-effect-on-sign-create.duration"));
					} catch (IllegalArgumentException i) {
						plugin.logConsole(Level.WARNING, "Unknown effect name: " + plugin.getConfig().getString("spawn-sign.play-particle-effect-on-sign-create.type"));
					}
				}

				if (plugin.getConfig().getString("spawn-sign.sign-created") != null && !plugin.getConfig().getString("spawn-sign.sign-created").equals(""))
					p.sendMessage(plugin.defaults(plugin.getConfig().getString("spawn-sign.sign-created")));
			} else {
				// Without per-world spawns, any spawns section at all is enough for a sign to be
				// created, whatever the world.
				if (plugin.spawns.getConfigurationSection("spawns") == null) {
					p.sendMessage(plugin.defaults(plugin.messages.getString("no-spawn")));

					e.setLine(0, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line0").replace("%text%", e.getLine(0))));
					e.setLine(1, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line1").replace("%text%", e.getLine(1))));
					e.setLine(2, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line2").replace("%text%", e.getLine(2))));
					e.setLine(3, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.no-spawn.line3").replace("%text%", e.getLine(3))));
					return;
				}

				e.setLine(0, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.line0").replace("%text%", e.getLine(0))
						.replace("%color%", ChatColor.valueOf(plugin.getConfig().getString("spawn-sign.sign-color-line0")) + "")));
				if (e.getLine(1).equalsIgnoreCase("everybody") || e.getLine(1).equalsIgnoreCase("everyone")) {
					e.setLine(0, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.everybody.line0").replace("%all%", e.getLine(1))
							.replace("%text%", e.getLine(0)).replace("%color%", ChatColor.valueOf(plugin.getConfig().getString("spawn-sign.sign-color-line0")) + "")));
					e.setLine(1, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.everybody.line1")
							.replace("%all%", e.getLine(1)).replace("%world%", b.getWorld().getName()).replace("%text%", e.getLine(1))));
					e.setLine(2, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.everybody.line2")
							.replace("%all%", e.getLine(1)).replace("%world%", b.getWorld().getName()).replace("%text%", e.getLine(2))));
					e.setLine(3, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.everybody.line3")
							.replace("%all%", e.getLine(1)).replace("%world%", b.getWorld().getName()).replace("%text%", e.getLine(3))));
				} else {
					e.setLine(1, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.line1").replace("%text%", e.getLine(1))));
					e.setLine(2, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.line2").replace("%text%", e.getLine(2))));
					e.setLine(3, plugin.colorMsg(plugin.getConfig().getString("spawn-sign.spawn-created.line3").replace("%text%", e.getLine(3))));
				}

				if (plugin.getConfig().getBoolean("spawn-sign.play-particle-effect-on-sign-create.enable")) {
					try {
						p.playEffect(b.getLocation(),
								Effect.valueOf(plugin.getConfig().getString("spawn-sign.play-particle-effect-on-sign-create.type")),
								plugin.getConfig().getInt("spawn-sign.play-particle-effect-on-sign-create.duration"));
					} catch (IllegalArgumentException i) {
						plugin.logConsole(Level.WARNING, "Unknown effect name: " + plugin.getConfig().getString("spawn-sign.play-particle-effect-on-sign-create.type"));
					}
				}

				if (plugin.getConfig().getString("spawn-sign.sign-created") != null && !plugin.getConfig().getString("spawn-sign.sign-created").equals(""))
					p.sendMessage(plugin.defaults(plugin.getConfig().getString("spawn-sign.sign-created")));
			}
		}
	}

	@EventHandler
	public void onUseSign(PlayerInteractEvent e) {
		if (e.isCancelled())
			return;

		Player p = e.getPlayer();
		Block b = e.getClickedBlock();

		if (!plugin.getConfig().getBoolean("spawn-sign.enable"))
			return;

		// The action is tested first, and && stops there, so getType is never called on the null
		// block of an air click. SIGN, SIGN_POST and WALL_SIGN cover the sign block types this
		// code handles.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && (b.getType() == Material.SIGN || b.getType() == Material.SIGN_POST || b.getType() == Material.WALL_SIGN)) {
			Sign sign = (Sign) b.getState();
			// The match is case-insensitive but needs the color prefix that sign creation wrote,
			// so a sign typed by hand without the color is ignored.
			if (sign.getLine(0).equalsIgnoreCase(ChatColor.valueOf(plugin.getConfig().getString("spawn-sign.sign-color-line0")) + "[Spawn]")) {

				if (!p.hasPermission(Permissions.USESIGN)) {
					p.sendMessage(plugin.defaults(plugin.messages.getString("no-permission-to-use-sign").replace("%perm%", Permissions.USESIGN)));
					// Cancelling the event also stops the normal right-click action on the sign.
					e.setCancelled(true);
					return;
				}

				if (sign.getLine(1).equalsIgnoreCase("everybody") || sign.getLine(1).equalsIgnoreCase("everyone")) {

					if (!p.hasPermission(Permissions.SIGNTPALL)) {
						p.sendMessage(plugin.defaults(plugin.messages.getString("no-permission-to-use-sign").replace("%perm%", Permissions.SIGNTPALL)));
						e.setCancelled(true);
						return;
					}

					// In per-world mode each player is checked against the spawn of their own
					// world, so players in worlds without one are skipped and the clicker gets one
					// no-spawn line for each.
					for (Player pls : Bukkit.getOnlinePlayers()) {
						if (plugin.getConfig().getBoolean("per-world-spawn")) {
							if (plugin.spawns.getConfigurationSection("spawns." + pls.getWorld().getName()) == null) {
								p.sendMessage(plugin.defaults(plugin.messages.getString("no-spawn")));
								continue;
							}

							if (!plugin.getConfig().getBoolean("teleport-op-players") && pls.isOp()) {
								p.sendMessage(plugin.defaults(plugin.messages.getString("op-players-not-teleport")));
								continue;
							}

							pls.teleport(plugin.getLocation(pls));
							pls.sendMessage(plugin.defaults(plugin.messages.getString("all-player-teleport-success-with-sign")
									.replace("%world%", pls.getWorld().getName())));
						} else {
							if (plugin.spawns.getConfigurationSection("spawns") == null) {
								p.sendMessage(plugin.defaults(plugin.messages.getString("no-spawn")));
								// Without per-world spawns the lack of any spawns section ends the
								// whole loop, because no player could be teleported.
								return;
							}

							if (!plugin.getConfig().getBoolean("teleport-op-players") && pls.isOp()) {
								p.sendMessage(plugin.defaults(plugin.messages.getString("op-players-not-teleport")));
								continue;
							}

							pls.teleport(plugin.getLocation(pls));
							pls.sendMessage(plugin.defaults(plugin.messages.getString("all-player-teleport-success-with-sign")));
						}
					}

					// An everybody sign never reaches the PvP, countdown or cost checks below, so
					// the clicker pays nothing and no delay applies.
					return;
				}

				// A PvP-tagged player without the bypass node is refused, with a message only when
				// one is configured.
				if (plugin.getPvPTask().containsKey(p) && !p.hasPermission(Permissions.BYPASSPVP)) {
					if (plugin.getConfig().getString("disable-spawn-in-pvp.message") != null
							&& !plugin.getConfig().getString("disable-spawn-in-pvp.message").equals("")) {
						p.sendMessage(plugin.defaults(plugin.getConfig().getString("disable-spawn-in-pvp.message")));
					}

					return;
				}

				// A second click while a countdown runs only reminds the player to wait and never
				// starts another countdown.
				if (plugin.getCountdownTasks().containsKey(p)) {
					p.sendMessage(plugin.defaults(plugin.messages.getString("teleport-wait")));
					return;
				}

				if (plugin.getConfig().getBoolean("spawn-cost.sign.enable")) {
					if (!plugin.getConfig().getBoolean("vault")) {
						plugin.logConsole(Level.WARNING, "Vault disabled in configuration!");
						if (p.isOp())
							p.sendMessage(
									plugin.colorMsg(plugin.messages.getString("prefix") + "&c Vault disabled in config, please enable to use economy."));

						return;
					} else if (!p.hasPermission(Permissions.SPAWNSIGNCOST) && plugin.getConfig().getBoolean("spawn-cost.sign.enable-permission")) {
						// The economy provider is looked up from the Bukkit services manager on
						// each charge instead of being cached.
						Economy economy = Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider();
						// The balance is checked first, so a player who cannot pay is refused and
						// nothing is withdrawn.
						if (!economy.has(p, plugin.getConfig().getDouble("spawn-cost.sign.cost"))) {
							p.sendMessage(plugin.defaults(plugin.messages.getString("not-enough-money-sign")
									.replace("%cost%", "" + plugin.getConfig().getDouble("spawn-cost.sign.cost"))));
							return;
						}

						// The money is withdrawn only when getSpawn returns a spawn for the
						// player.
						if (plugin.getSpawn(p) != null)
							economy.withdrawPlayer(p, plugin.getConfig().getDouble("spawn-cost.sign.cost"));
					}
				}

				if (plugin.getConfig().getBoolean("per-world-spawn")) {
					if (plugin.spawns.getConfigurationSection("spawns." + p.getWorld().getName()) == null) {
						p.sendMessage(plugin.defaults(plugin.messages.getString("no-spawn")));

						return;
					}

					// The start title is sent only with a positive delay, because a zero delay
					// teleports at once below.
					if (plugin.getConfig().getBoolean("title.start-spawn.enable") && plugin.getConfig().getInt("teleport-delay") > 0)
						Titles.sendTitle(p, plugin.getConfig().getInt("title.start-spawn.fade-in"), plugin.getConfig().getInt("title.start-spawn.stay"), plugin.getConfig().getInt("title.start-spawn.fade-out"), plugin.getConfig().getString("title.start-spawn.title").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""),
								plugin.getConfig().getString("title.start-spawn.subtitle").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""));

					// Holders of the cooldown-bypass node are teleported at once, and
					// plugin.execute runs for them just as for a zero delay.
					if (p.hasPermission(Permissions.BYPASSCOOLD)) {
						p.teleport(plugin.getLocation(p));
						plugin.execute(p);

						p.sendMessage(plugin.defaults(plugin.messages.getString("world-spawn.teleport-success").replace("%world%", p.getWorld().getName())));
						return;
					}

					if (!plugin.getCountdownTasks().containsKey(p))
						plugin.getCountdownTasks().remove(p);

					// A delay of 0 teleports right away, so startTp, and with it the countdown
					// map, is used only for positive delays.
					if (plugin.getConfig().getInt("teleport-delay") == 0) {
						p.teleport(plugin.getLocation(p));
						plugin.execute(p);

						p.sendMessage(plugin.defaults(plugin.messages.getString("world-spawn.teleport-success").replace("%world%", p.getWorld().getName())));
						return;
					}

					p.sendMessage(plugin.defaults(plugin.messages.getString("teleport-wait-msg").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + "")));
					// startTp schedules the delayed teleport; until it fires, the move, jump,
					// damage and sneak handlers can abort it.
					plugin.startTp(p);
				} else {
					if (plugin.spawns.getConfigurationSection("spawns") == null) {
						p.sendMessage(plugin.defaults(plugin.messages.getString("no-spawn")));

						return;
					}

					if (plugin.getConfig().getBoolean("title.start-spawn.enable") && plugin.getConfig().getInt("teleport-delay") > 0)
						Titles.sendTitle(p, plugin.getConfig().getInt("title.start-spawn.fade-in"), plugin.getConfig().getInt("title.start-spawn.stay"), plugin.getConfig().getInt("title.start-spawn.fade-out"), plugin.getConfig().getString("title.start-spawn.title").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""),
								plugin.getConfig().getString("title.start-spawn.subtitle").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + ""));

					if (p.hasPermission(Permissions.BYPASSCOOLD)) {
						p.teleport(plugin.getLocation(p));
						plugin.execute(p);

						// The success message here uses the plain spawn key, because there is no
						// per-world name to fill in.
						p.sendMessage(plugin.defaults(plugin.messages.getString("spawn-teleport-success")));
						return;
					}

					if (!plugin.getCountdownTasks().containsKey(p))
						plugin.getCountdownTasks().remove(p);

					if (plugin.getConfig().getInt("teleport-delay") == 0) {
						p.teleport(plugin.getLocation(p));
						plugin.execute(p);

						p.sendMessage(plugin.defaults(plugin.messages.getString("spawn-teleport-success")));
						return;
					}

					p.sendMessage(plugin.defaults(plugin.messages.getString("teleport-wait-msg").replace("%seconds%", plugin.getConfig().getLong("teleport-delay") + "")));
					plugin.startTp(p);
				}
			}
		}
	}

	@EventHandler
	public void onBreakSign(BlockBreakEvent ev) {
		if (ev.isCancelled())
			return;

		Player p = ev.getPlayer();

		if (!plugin.getConfig().getBoolean("spawn-sign.enable"))
			return;

		// Testing the block state catches every sign type, unlike the material list in the use
		// handler.
		if (ev.getBlock().getState() instanceof Sign) {
			Sign sign = (Sign) ev.getBlock().getState();
			// Only signs made by the create handler, with the colored "[Spawn]" first line, are
			// guarded; other signs break as usual.
			if (sign.getLine(0).equalsIgnoreCase(ChatColor.valueOf(plugin.getConfig().getString("spawn-sign.sign-color-line0")) + "[Spawn]")) {
				if (!p.hasPermission(Permissions.BREAKSIGN)) {
					p.sendMessage(plugin.defaults(plugin.messages.getString("no-permission-to-break-sign").replace("%perm%", Permissions.BREAKSIGN)));

					// Cancelling the break leaves the sign in place for players without the break
					// permission node.
					ev.setCancelled(true);
					return;
				}

				// A missing or empty break message means the sign is removed without a chat line.
				if (plugin.getConfig().getString("spawn-sign.sign-break-msg") != null && !plugin.getConfig().getString("spawn-sign.sign-break-msg").equals(""))
					p.sendMessage(plugin.defaults(plugin.getConfig().getString("spawn-sign.sign-break-msg")));
			}
		}
	}
}
