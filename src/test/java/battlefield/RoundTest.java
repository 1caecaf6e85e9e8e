/*
 * Plays whole rounds of a TDM match: the lobby countdown, the gun's ammunition and reload, hits
 * and kills, respawns, the kit menu and its weapons, the round's end with the stats file, the
 * event API and the tab list. Most tests start from round. That call leaves Alice in USA and Bob
 * in CN once Bob's kit menu is open, which is the sign that the round runs. Events records every
 * event the API fires. kill repeats the shoot-and-hit cycle three times, the number of hits that
 * thirdHitKillsAndBurnsAtThreshold shows to be lethal.
 */
package battlefield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import event.BFEvent;
import event.EventListener;
import event.classes.BaseEvent;
import event.classes.GameRoundEndEvent;
import event.classes.PlayerKilledEvent;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.melsalia.mainClass;
import net.melsalia.maps.Map;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Jobs 10 to 15, 18 and 19: the round, its gun, kits, events and tab list. */
class RoundTest extends ServerTest {

	/**
	 * Its one BFEvent method receives each match event the tests look for; the list lets the
	 * server's thread add while the test thread reads.
	 */
	public static class Events implements EventListener {
		final List<BaseEvent> got = new CopyOnWriteArrayList<>();

		@BFEvent("any")
		public void on(BaseEvent e) {
			got.add(e);
		}

		/**
		 * Compares against the event's name, which the tests expect to be the class's simple name,
		 * such as PlayerKilledEvent.
		 */
		boolean has(String name) {
			return got.stream().anyMatch(e -> e.getEventName().equals(name));
		}
	}

	private Events listen() {
		Events events = new Events();
		event.EventHandler.getInstance().registerEvent(events);
		return events;
	}

	private void kill(String killer, String victim) throws Exception {
		// Reselects slot 0 before each cycle, so every shot comes from the gun and then hits the
		// victim.
		for(int i = 0; i < 3; i++)
			run(killer + " slot 0", killer + " left", killer + " hit " + victim);
	}

	@Test
	void countdownStartsRoundOrStartsOver() throws Exception {
		boot("min_player_game_start: 1");
		// Alone in the match, Alice cannot start a round, so the countdown is expected to reach 1
		// and begin again.
		run("login Alice", "Alice /start TDM 3", "Alice /join TDM1 usa");
		waitFor(() -> got("Alice", "Starte Countdown neu..."));
		assertTrue(got("Alice", "title: 1"));
		assertEquals("TDM1-Lobby", p("Alice").getWorld().getName());
		run("login Bob", "Bob /join TDM1 cn");
		// Bob's join fills the second team, and the kit menu opening shows that the round has
		// started.
		waitFor(() -> p("Bob").getOpenInventory() != null);
		String map = match().getVoteManager().getVotedMap().getName();
		for(String n : new String[] { "Alice", "Bob" }) {
			assertEquals("TDM1", p(n).getWorld().getName());
			assertTrue(got(n, "title: LOS GEHTS") && got(n, "Gespielt wird: " + map));
			assertEquals(64, p(n).getLocation().getBlockY());
			// Each player stands on a spawn of the played map: x 10 or 20 for Forest, 30 for
			// Desert.
			assertTrue((map.equals("Forest") ? "10 20" : "30").contains("" + p(n).getLocation().getBlockX()));
		}
		// The round world is a copy of the voted map's folder, whose level.dat holds the map's
		// lowercase name.
		assertEquals(map.toLowerCase(), read("TDM1/level.dat"));
	}

	@Test
	void gunShootsCountsAndReloads() throws Exception {
		boot();
		run("login Alice", "Alice /giveTorch", "Alice left");
		// Each left click costs one shot, counted down in the item name.
		assertEquals("AEK-971 | 29/30", gun("Alice"));
		for(int i = 0; i < 29; i++)
			run("Alice left");
		assertEquals("AEK-971 | 0/30", gun("Alice"));
		run("Alice left");
		// A shot with 0 left turns the count into the Keine Munition text instead of going below
		// zero.
		assertEquals("AEK-971 | Keine Munition/30", gun("Alice"));
		run("Alice right");
		// A right click reloads only after a delay, so the test polls for the full name.
		waitFor(() -> gun("Alice").equals("AEK-971 | 30/30"));
		run("Alice place 2 64 2");
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(2, 64, 2).getType());
		PlayerInventory inv = p("Alice").getInventory();
		// Moves the gun to slot 2 and puts stone in slot 0, on the server thread.
		Bukkit.getScheduler().runOnMainThread(() -> {
			inv.setItem(2, inv.getItem(0));
			inv.setItem(0, new ItemStack(Material.STONE));
		});
		run("Alice slot 2", "Alice left");
		// The shot is counted on the held item, not on whatever lies in slot 0.
		assertEquals("AEK-971 | 29/30", ChatColor.stripColor(inv.getItem(2).getItemMeta().getDisplayName()));
		run("Alice right");
		waitFor(() -> ChatColor.stripColor(inv.getItem(2).getItemMeta().getDisplayName()).equals("AEK-971 | 30/30"));
		assertEquals(Material.STONE, inv.getItem(0).getType());
	}

	@Test
	void thirdHitKillsAndBurnsAtThreshold() throws Exception {
		// The kaputt row has no coordinates and must not stop the two rows after it from being
		// used.
		write("plugins/Battlefield/burnlocations.csv", "kaputt\na;1;2;3\nfass;10;64;10;90;0\n");
		round(2);
		run("Alice left", "Alice hit Bob");
		// One hit leaves Bob at 12 health; the third one kills him.
		assertEquals(12, p("Bob").getHealth());
		run("Alice left", "Alice hit Bob", "Alice left", "Alice hit Bob");
		assertTrue(p("Bob").isDead());
		assertTrue(got("Bob", "Bob got killed by Alice with AEK-971"));
		// List names show [kills|deaths].
		assertEquals("Alice [1|0]", ChatColor.stripColor(p("Alice").getPlayerListName()));
		assertEquals("Bob [0|1]", ChatColor.stripColor(p("Bob").getPlayerListName()));
		assertEquals(1, p("Alice").getScoreboard().getObjective("Kills").getScore(ChatColor.RED + "CN").getScore());
		// Fire appears one block above each listed location: a;1;2;3 gives 1,3,3 and fass;10;64;10
		// gives 10,65,10.
		assertEquals(Material.FIRE, Bukkit.getWorld("TDM1").getBlockAt(1, 3, 3).getType());
		assertEquals(Material.FIRE, Bukkit.getWorld("TDM1").getBlockAt(10, 65, 10).getType());
	}

	@Test
	void respawnAtVotedMapWithKit() throws Exception {
		round(3);
		// Bob picks the kit in menu slot 3, whose item is the stone button seen after he respawns.
		run("Bob click 3");
		kill("Alice", "Bob");
		run("Bob respawn");
		assertEquals("TDM1", p("Bob").getWorld().getName());
		// Respawning during the round brings Bob into TDM1, and the effects arrive after a short
		// delay.
		waitFor(() -> p("Bob").hasPotionEffect(PotionEffectType.REGENERATION));
		assertTrue(p("Bob").hasPotionEffect(PotionEffectType.SATURATION));
		// The chosen kit comes back in slot 1, with the emerald in slot 8.
		assertEquals(Material.STONE_BUTTON, p("Bob").getInventory().getItem(1).getType());
		assertEquals(Material.EMERALD, p("Bob").getInventory().getItem(8).getType());
		// The emerald is taken away later, so the test polls for its removal.
		waitFor(() -> p("Bob").getInventory().getItem(8) == null);
	}

	@Test
	void respawnInLobbyAtLobbySpawn() throws Exception {
		boot();
		run("login Dora", "Dora /start TDM", "Dora /join TDM1");
		// Kills Dora while the match is still waiting in the lobby.
		p("Dora").setHealth(0);
		run("Dora respawn");
		assertEquals("TDM1-Lobby", p("Dora").getWorld().getName());
		// x 5 is the lobby spawn.
		assertEquals(5, p("Dora").getLocation().getBlockX());
		waitFor(() -> p("Dora").hasPotionEffect(PotionEffectType.REGENERATION));
	}

	@Test
	void roundEndsClosesAndWritesStats() throws Exception {
		Events events = listen();
		// A kill limit of 1 makes the first kill end the round.
		round(1);
		kill("Alice", "Bob");
		assertTrue(got("Bob", "title: Team USA hat gewonnen!"));
		// The three shots of kill are counted for this round.
		assertTrue(got("Alice", "Abgefeuerte Schüsse in dieser Runde: 3"));
		// The totals come from stats.csv, which holds no rows before this round ends.
		assertTrue(got("Alice", "Deine insgesamten Stats bisher: 0/0"));
		GameRoundEndEvent end = (GameRoundEndEvent) events.got.stream().filter(e -> e instanceof GameRoundEndEvent).findFirst().get();
		assertEquals("USA", end.getWinner().getName());
		// Waits until the match leaves gameList, then gives the teleports 300 ms.
		waitFor(() -> mainClass.instance.gameList.isEmpty());
		Thread.sleep(300);
		assertEquals("world", p("Alice").getWorld().getName());
		assertEquals("world", p("Bob").getWorld().getName());
		assertFalse(p("Bob").isDead());
		String stats = read("plugins/Battlefield/stats.csv");
		// Rows are name;kills;deaths.
		assertTrue(stats.contains("Alice;1;0") && stats.contains("Bob;0;1"));
		assertFalse(Files.exists(file("TDM1")) || Files.exists(file("TDM1-Lobby")));
	}

	@Test
	void statsMergeKeepsOfflineRows() throws Exception {
		boot();
		// Gone is offline, and Alice already has 1 kill and 2 deaths.
		write("plugins/Battlefield/stats.csv", "Gone;5;5\nAlice;1;2\n");
		run("login Alice", "login Bob", "Alice /start TDM", "Alice /join TDM1 usa", "Bob /join TDM1 cn");
		// Uses statM directly, with no round and no death in the world.
		match().statM.addPlayerKill(p("Alice"), p("Bob"));
		match().statM.close();
		List<String> rows = Files.readAllLines(file("plugins/Battlefield/stats.csv"));
		assertEquals(3, rows.size());
		// Alice's row becomes 1+1 kills and 2 deaths, Bob gets a new row 0;1, and Gone's row is
		// kept.
		assertTrue(rows.containsAll(java.util.Arrays.asList("Gone;5;5", "Alice;2;2", "Bob;0;1")));
	}

	@Test
	void kitsMenuChoiceAndWeapons() throws Exception {
		round(3);
		// Clicks in the kit menu are cancelled, so items cannot be taken out.
		assertTrue(Bukkit.getServer().getPluginManager().callEvent(new InventoryClickEvent(p("Alice").getOpenInventory(), 0, p("Alice"))).isCancelled());
		// Slot 37 holds no kit, so the menu stays open and nothing is given.
		run("Alice click 37");
		assertNotNull(p("Alice").getOpenInventory());
		assertNull(p("Alice").getInventory().getItem(1));
		// The kit in slot 1 closes the menu and puts a firework into hotbar slot 1.
		run("Alice click 1");
		assertNull(p("Alice").getOpenInventory());
		assertEquals(Material.FIREWORK, p("Alice").getInventory().getItem(1).getType());
		// A right click with the item in slot 8 reopens the menu.
		run("Alice slot 8", "Alice right");
		assertEquals("Kit auswählen", p("Alice").getOpenInventory().getName());
		// Firing the firework launches a small fireball and uses up the item; its landing makes
		// the first explosion.
		run("Alice slot 1", "Alice left", "Alice land");
		World w = Bukkit.getWorld("TDM1");
		assertTrue(p("Alice").getLastProjectile() instanceof SmallFireball);
		assertNull(p("Alice").getInventory().getItem(1));
		assertEquals(1, w.explosions.size());
		// Bob takes kit 3 twice, placing its button at 40 64 40 and then at 50 64 50.
		run("Bob click 3", "Bob slot 1", "Bob place 40 64 40", "Bob slot 8", "Bob right", "Bob click 3", "Bob slot 1", "Bob place 50 64 50");
		assertEquals(Material.AIR, w.getBlockAt(40, 64, 40).getType());
		run("Alice move 50 64 52");
		// Alice walks to two blocks from the second button, which sets it off, and the count goes
		// from 1 to 3.
		assertEquals(Material.AIR, w.getBlockAt(50, 64, 50).getType());
		assertEquals(3, w.explosions.size());
		// Alice hits a third button at 60 64 60, which removes it without a new explosion.
		run("Bob slot 8", "Bob right", "Bob click 3", "Bob slot 1", "Bob place 60 64 60", "Alice left 60 64 60");
		assertEquals(Material.AIR, w.getBlockAt(60, 64, 60).getType());
		// Kit 5 fires a projectile that leaves a lever where it lands, and the lever then goes off
		// as the fourth explosion.
		run("Bob slot 8", "Bob right", "Bob click 5", "Bob slot 1", "Bob left", "Bob land");
		assertEquals(Material.LEVER, w.getBlockAt(p("Bob").getLastProjectile().getLocation()).getType());
		waitFor(() -> w.getBlockAt(p("Bob").getLastProjectile().getLocation()).getType() == Material.AIR);
		assertEquals(4, w.explosions.size());
		// Counts the menu openings so far, so the wait below needs a new one.
		long menus = p("Alice").getReceived().stream().filter(s -> s.startsWith("opens Kit")).count();
		// A chat message is expected to reopen the kit menu.
		run("Alice chat hallo");
		waitFor(() -> p("Alice").getReceived().stream().filter(s -> s.startsWith("opens Kit")).count() > menus);
	}

	@Test
	void eventApiDeliversMatchEvents() throws Exception {
		Events events = listen();
		round(2);
		// Switching to slot 4 before the last hit still credits Alice, so the message is checked
		// without a weapon name.
		run("Alice left", "Alice hit Bob", "Alice left", "Alice hit Bob", "Alice left", "Alice slot 4", "Alice hit Bob");
		assertTrue(got("Bob", "Bob got killed by Alice"));
		for(String e : new String[] { "GameOpenedEvent", "GamePlayerJoinEvent", "GameRoundStartEvent", "PlayerKilledEvent" })
			assertTrue(events.has(e), e);
		PlayerKilledEvent k = (PlayerKilledEvent) events.got.stream().filter(e -> e instanceof PlayerKilledEvent).findFirst().get();
		assertEquals(p("Alice"), k.getKiller());
		assertEquals(p("Bob"), k.getVictim());
	}

	@Test
	void tabListShowsLobbyThenRound() throws Exception {
		boot("min_player_game_start: 1");
		run("login Alice", "Alice /start TDM", "Alice /join TDM1");
		PlayerConnection c = ((CraftPlayer) p("Alice")).getHandle().playerConnection;
		Map leading = match().getVoteManager().getVotedMap();
		// In the lobby, the header is the match name and the footer names the map that leads the
		// vote.
		assertEquals("TDM1", c.header);
		assertEquals("Lobbyphase\nZurzeit führende Map: " + leading.getName(), c.footer);
		run("login Bob", "Bob /join TDM1");
		// Bob's join starts the round, and the map that led in the lobby is the one shown in the
		// header.
		waitFor(() -> c.header.equals("TDM1 | " + leading.getName()));
		assertEquals("Deine K/D: 0/0", c.footer);
		assertTrue(c.tabList.contains("Bob"));
	}
}
