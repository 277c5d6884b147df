/*
 * Tests what interrupts or triggers teleports. Turning the head keeps a countdown, while moving,
 * jumping, taking damage or sneaking cancels it with a message and, where enabled, a charge.
 * Falling into the void, a first join (or every join if enabled) and respawning send the player to
 * spawn. Other tests check that a PvP hit marks both players until the timer ends, and that
 * quitting or a kick clears only the leaver's countdown and mark.
 */
package hu.zenlelix.setthespawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.junit.Test;

import standin.StandInArrow;
import standin.StandInEconomy;
import standin.StandInPlayer;

public class TeleportTest extends PluginTest {
	@Test
	public void turningTheHeadKeepsTheCountdown() {
		click(spawnSign(""));
		// The move stays inside block 0 (x from 0 to 0.5) and mostly turns yaw and pitch, and the
		// countdown survives it.
		server.move(player, new Location(player.getWorld(), 0.5, 64, 0.5, 90, 30));
		server.tick(60);
		assertEquals(100, player.getLocation().getX(), 0);
	}

	@Test
	public void movingJumpingDamageAndSneakingCancelTheCountdownAndCharge() {
		StandInEconomy economy = new StandInEconomy();
		server.register(Economy.class, economy);
		economy.balances.put(player, 20D);
		plugin.getConfig().set("vault", true);
		for (String cost : new String[] { "move.pay-if-moved", "jump.pay-if-jumped", "damage.pay-if-damage" })
			plugin.getConfig().set("cancel-teleport." + cost + ".enable", true);

		// The first move changes x (a move), and the second only raises y by one (a jump).
		Event[] cancels = { new PlayerMoveEvent(player, at(0, 64, 0), at(1, 64, 0)), new PlayerMoveEvent(player, at(0, 64, 0), at(0, 65, 0)),
				new EntityDamageEvent(player), new PlayerToggleSneakEvent(player, true) };
		String[] told = { "you moved.", "you jumped.", "you took damage.", "you sneaked." };
		for (int i = 0; i < cancels.length; i++) {
			// Each round places a new sign and starts a new countdown, because the previous event
			// cancelled the last one.
			click(spawnSign(""));
			server.callEvent(cancels[i]);
			assertFalse(plugin.getCountdownTasks().containsKey(player));
			assertTrue(lastChat(player).endsWith(told[i]));
		}
		server.tick(60);
		assertEquals(0, player.getLocation().getX(), 0);
		// The three enabled pay-if options (move, jump, damage) took 15 of the 20 in total, and
		// sneaking has no cost setting here.
		assertEquals(5, economy.balances.get(player), 0);
		// Each round sends a countdown title and then a cancel title, so the damage round, the
		// third, fills indexes 4 and 5.
		assertEquals("\u00a7cCancelled / \u00a77You took damage", player.titles.get(5));
	}

	@Test
	public void fallingIntoTheVoidTeleportsToSpawn() {
		// Starting below y 0 with a large fall distance makes the next move a fall into the void.
		player.teleport(at(0, -5, 0));
		player.fallDistance = 30;
		server.move(player, at(0, -6, 0));
		assertEquals(100, player.getLocation().getX(), 0);
		// The void rescue also resets the fall distance to 0 and plays one ENDER_SIGNAL effect.
		assertEquals(0, player.fallDistance, 0);
		assertTrue(lastChat(player).contains("fell into the void"));
		assertEquals(Arrays.asList(Effect.ENDER_SIGNAL), player.effects);
	}

	@Test
	public void firstJoinOrEveryJoinTeleportsToSpawn() {
		assertEquals(0, player.getLocation().getX(), 0);
		// A player who never played before is teleported on first join, while Steve, marked as
		// played before, stays at x 0.
		assertEquals(100, server.join(new StandInPlayer("New", at(0, 64, 0))).getLocation().getX(), 0);
		plugin.getConfig().set("spawn-teleport.player-join", true);
		// With player-join on, rejoining sends even a returning player to spawn.
		server.join(player);
		assertEquals(100, player.getLocation().getX(), 0);
	}

	@Test
	public void respawnAtSpawnOrWarnWithoutOne() {
		// The respawn point offered is x 9, and the plug-in replaces it with the spawn at x 100.
		server.respawn(player, at(9, 64, 9));
		assertEquals(100, player.getLocation().getX(), 0);
		plugin.spawns.set("spawns", null);
		// Without a spawn the offered respawn point stays and a warning is logged.
		server.respawn(player, at(9, 64, 9));
		assertEquals(9, player.getLocation().getX(), 0);
		assertTrue(server.log.toString().contains("The spawn has not set in"));
	}

	@Test
	public void hitsByPlayersOrTheirArrowsMarkBothUntilTheMarkEnds() {
		StandInPlayer alex = server.join(new StandInPlayer("Alex", at(1, 64, 0)));
		server.callEvent(new EntityDamageByEntityEvent(alex, player));
		// Both the attacker and the victim get a mark, so the map holds two players.
		assertEquals(2, plugin.getPvPTask().size());
		// After 200 ticks both marks' timers have run and removed their entries.
		server.tick(200);
		assertTrue(plugin.getPvPTask().isEmpty());
		// An arrow counts through its shooter, so Steve's arrow hitting Alex marks both again.
		server.callEvent(new EntityDamageByEntityEvent(new StandInArrow(player), alex));
		assertEquals(2, plugin.getPvPTask().size());
	}

	@Test
	public void quittingOrKickEndsCountdownAndPvP() {
		StandInPlayer alex = server.join(new StandInPlayer("Alex", at(1, 64, 0)));
		for (Event leave : new Event[] { new PlayerQuitEvent(player), new PlayerKickEvent(player) }) {
			click(spawnSign(""));
			server.callEvent(new EntityDamageByEntityEvent(player, alex));
			server.callEvent(leave);
			assertTrue(plugin.getCountdownTasks().isEmpty());
			// Only the leaver loses the mark, and Alex, who was hit, stays marked.
			assertEquals(Collections.singleton(alex), plugin.getPvPTask().keySet());
			plugin.getPvPTask().clear();
		}
		server.tick(200);
		assertEquals(0, player.getLocation().getX(), 0);
	}
}
