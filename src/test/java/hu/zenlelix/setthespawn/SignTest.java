/*
 * Tests spawn signs through events. Writing a [Spawn] sign rewrites its lines by kind (plain,
 * everybody or everyone, per-world), and permissions gate creating, using and breaking a sign.
 * Using a sign starts a countdown that teleports after 60 ticks and runs the follow-up commands.
 * Other tests cover instant teleport with zero delay or the bypass permission, refusal during PvP
 * or with no spawn, Vault charging, and teleporting every non-op player.
 */
package hu.zenlelix.setthespawn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

import standin.StandInBlock;
import standin.StandInEconomy;
import standin.StandInPlayer;

public class SignTest extends PluginTest {
	@Test
	public void createsSpawnSign() {
		// A plain sign gets a dark-blue title and a dark-gray hint: section sign plus 1 and plus 8
		// are ChatColor's DARK_BLUE and DARK_GRAY codes.
		assertArrayEquals(new String[] { "\u00a71[Spawn]", "\u00a78Click to teleport", "", "" }, spawnSign("").lines);
		assertTrue(lastChat(player).endsWith("Spawn sign created."));
		assertEquals(Arrays.asList(Effect.MOBSPAWNER_FLAMES), player.effects);
	}

	@Test
	public void createsEverybodyAndPerWorldSigns() {
		assertArrayEquals(new String[] { "\u00a71[Spawn]", "everybody", "\u00a78Teleports all", "" }, spawnSign("everybody").lines);
		// spawns.world.x is set so the per-world lookup for world finds a spawn section.
		plugin.getConfig().set("per-world-spawn", true);
		plugin.spawns.set("spawns.world.x", 7);
		// Per-world signs show the world name in place of the click hint, on the third line for an
		// everyone sign.
		assertArrayEquals(new String[] { "\u00a71[Spawn]", "\u00a78world", "", "" }, spawnSign("").lines);
		assertArrayEquals(new String[] { "\u00a71[Spawn]", "everyone", "\u00a78world", "" }, spawnSign("everyone").lines);
	}

	@Test
	public void signWithoutCreatePermissionIsRewrittenOrBroken() {
		StandInBlock block = new StandInBlock(Material.SIGN_POST, at(1, 64, 0));
		// Without setthespawn.sign.create the title turns dark red and the player is told which
		// permission is missing.
		server.writeSign(player, block, "[Spawn]", "", "", "");
		assertEquals("\u00a74[Spawn]", block.lines[0]);
		assertTrue(lastChat(player).contains("setthespawn.sign.create"));
		// With break-sign enabled, the same refusal breaks the block to air instead.
		plugin.getConfig().set("spawn-sign.no-permission-create-sign.break-sign", true);
		server.writeSign(player, block, "[Spawn]", "", "", "");
		assertEquals(Material.AIR, block.type);
	}

	@Test
	public void signWithoutSpawnShowsNoSpawn() {
		// With spawns set to null, getConfigurationSection finds no map, so the plug-in treats the
		// spawn as unset.
		plugin.spawns.set("spawns", null);
		assertEquals("\u00a7cNo spawn set", spawnSign("").lines[1]);
		assertTrue(lastChat(player).endsWith("The spawn is not set."));
	}

	@Test
	public void usingSignCountsDownThenTeleports() {
		plugin.getConfig().set("commands-after-teleport", Arrays.asList("say %player% arrived"));
		StandInBlock block = spawnSign("");
		StandInPlayer alex = server.join(new StandInPlayer("Alex", at(5, 64, 5)));
		alex.permissions.add(Permissions.USESIGN);
		// Alex starts a countdown first to show that countdowns are tracked per player.
		server.callEvent(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, block));
		click(block);
		assertTrue(plugin.getCountdownTasks().containsKey(alex));
		assertTrue(lastChat(player).endsWith("Teleporting in 3 seconds, do not move."));
		assertEquals("\u00a7aTeleporting / \u00a77in 3 seconds", player.titles.get(0));
		// A second click while the countdown runs is refused with a message.
		click(block);
		assertTrue(lastChat(player).endsWith("already waiting for a teleport."));
		// 3 seconds is 60 ticks: at tick 59 Steve is still at x 0, and one more tick puts him at
		// the spawn's x 100.
		server.tick(59);
		assertEquals(0, player.getLocation().getX(), 0);
		server.tick(1);
		assertEquals(100, player.getLocation().getX(), 0);
		assertTrue(lastChat(player).endsWith("Teleported to the spawn."));
		// %player% in the configured command becomes Steve's name, and the command runs as the
		// console.
		assertTrue(server.log.contains("INFO: CONSOLE issued server command: /say Steve arrived"));
	}

	@Test
	public void perWorldSpawnWithoutDelayOrWithBypassTeleportsAtOnce() {
		plugin.getConfig().set("per-world-spawn", true);
		// With zero delay the teleport happens during the click, before any tick.
		plugin.getConfig().set("teleport-delay", 0);
		plugin.spawns.set("spawns.world.x", 7);
		click(spawnSign(""));
		assertEquals(7, player.getLocation().getX(), 0);
		assertTrue(lastChat(player).endsWith("Teleported to the spawn of world."));

		plugin.getConfig().set("teleport-delay", 3);
		// Moved back to the origin so the second check proves the bypass moved him again.
		player.teleport(at(0, 64, 0));
		// The bypass permission makes a 3-second delay act like no delay.
		player.permissions.add(Permissions.BYPASSCOOLD);
		click(spawnSign(""));
		assertEquals(7, player.getLocation().getX(), 0);
	}

	@Test
	public void useIsRefusedWithoutPermissionInPvPOrWithoutSpawn() {
		StandInBlock block = spawnSign("");
		player.permissions.remove(Permissions.USESIGN);
		assertTrue(click(block).isCancelled());
		assertTrue(lastChat(player).contains("setthespawn.sign.use"));

		player.permissions.add(Permissions.USESIGN);
		// Alex hitting Steve puts Steve under a PvP mark, which blocks sign use.
		server.callEvent(new EntityDamageByEntityEvent(server.join(new StandInPlayer("Alex", at(1, 64, 0))), player));
		click(block);
		assertTrue(lastChat(player).endsWith("while in PvP."));

		// Clearing the map ends the mark at once, without waiting for its timer.
		plugin.getPvPTask().clear();
		plugin.spawns.set("spawns", null);
		click(block);
		assertTrue(lastChat(player).endsWith("The spawn is not set."));
		// No countdown was started, so Steve has still not moved after 60 ticks.
		server.tick(60);
		assertEquals(0, player.getLocation().getX(), 0);
	}

	@Test
	public void signCostIsPaidThroughVault() {
		StandInEconomy economy = new StandInEconomy();
		server.register(Economy.class, economy);
		plugin.getConfig().set("spawn-cost.sign.enable", true);
		StandInBlock block = spawnSign("");
		click(block);
		// With spawn-cost.sign.enable on but vault off, a warning is logged.
		assertTrue(server.log.contains("WARNING: [SetTheSpawn] Vault disabled in configuration!"));

		plugin.getConfig().set("vault", true);
		click(block);
		// No balance has been given yet, so the 10.0 cost is refused and no countdown starts.
		assertTrue(lastChat(player).endsWith("You need 10.0 to use this sign."));
		assertFalse(plugin.getCountdownTasks().containsKey(player));

		economy.balances.put(player, 25D);
		plugin.getConfig().set("per-world-spawn", true);
		// With per-world-spawn on there is no spawns.world section, so the use is refused before
		// any charge and 25 stays 25.
		click(block);
		assertTrue(lastChat(player).endsWith("The spawn is not set."));
		assertEquals(25, economy.balances.get(player), 0);
		plugin.getConfig().set("per-world-spawn", false);
		// With the global spawn the charge goes through: 25 - 10 = 15, and the countdown starts.
		click(block);
		assertEquals(15, economy.balances.get(player), 0);
		assertTrue(plugin.getCountdownTasks().containsKey(player));
	}

	@Test
	public void everybodySignTeleportsAllButOps() {
		StandInPlayer alex = server.join(new StandInPlayer("Alex", at(5, 64, 5)));
		StandInBlock block = spawnSign("everybody");
		// An everybody sign needs its own permission beyond setthespawn.sign.use.
		click(block);
		assertTrue(lastChat(player).contains("setthespawn.sign.use.everybody"));

		player.permissions.add(Permissions.SIGNTPALL);
		// An everybody sign moves every online player at once, without a countdown.
		click(block);
		assertEquals(100, player.getLocation().getX(), 0);
		assertEquals(100, alex.getLocation().getX(), 0);
		assertTrue(lastChat(alex).endsWith("Everybody was teleported to the spawn."));

		player.teleport(at(0, 64, 0));
		alex.teleport(at(5, 64, 5));
		player.op = true;
		// An op who clicks is told ops can't be teleported and stays put, while Alex is still
		// moved. teleport-op-players lifts this rule.
		click(block);
		assertTrue(lastChat(player).endsWith("Op players can not be teleported."));
		assertEquals(0, player.getLocation().getX(), 0);
		assertEquals(100, alex.getLocation().getX(), 0);
		plugin.getConfig().set("teleport-op-players", true);
		click(block);
		assertEquals(100, player.getLocation().getX(), 0);

		plugin.getConfig().set("per-world-spawn", true);
		plugin.spawns.set("spawns.world.x", 7);
		// Steve clicks from world_nether, which has no per-world spawn, so he gets the no-spawn
		// message, yet Alex in world still goes to world's spawn at x 7.
		player.teleport(new Location(server.getWorld("world_nether"), 0, 64, 0));
		click(block);
		assertTrue(lastChat(player).endsWith("The spawn is not set."));
		assertEquals(7, alex.getLocation().getX(), 0);
	}

	@Test
	public void breakingSpawnSignNeedsPermission() {
		StandInBlock block = spawnSign("");
		// Breaking without setthespawn.sign.break cancels the event and names that permission.
		assertTrue(server.callEvent(new BlockBreakEvent(block, player)).isCancelled());
		assertTrue(lastChat(player).contains("setthespawn.sign.break"));
		player.permissions.add(Permissions.BREAKSIGN);
		assertFalse(server.callEvent(new BlockBreakEvent(block, player)).isCancelled());
		assertTrue(lastChat(player).endsWith("Spawn sign removed."));
	}
}
