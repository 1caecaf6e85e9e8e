/*
 * Feeds console lines through ServerTest to log players in and run the plugin's commands as them.
 * It then checks the chat they received, the world they stand in, the files left in the server
 * folder and the state of the first open match. Each test boots its own server folder, so every
 * match, vote or spawn starts from the three maps and the spawns that ServerTest writes.
 */
package battlefield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalveTix.UsualEvents;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import net.melsalia.mainClass;
import net.melsalia.maps.VoteManager;
import net.melsalia.maps.VoteManager.Vote;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Snowball;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 9, 16 and 17: enabling, disabling and the commands. */
class CommandsTest extends ServerTest {

	@Test
	void enableRegistersAndDeletesLeftoverWorlds() throws Exception {
		// A leftover match lobby from an earlier run, which enabling is expected to delete.
		write("TDM7-Lobby/level.dat", "old");
		// This file only shares the TDM start of the name, and the test expects it to remain.
		write("TDM-Notiz.txt", "bleibt");
		boot();
		assertTrue(mainClass.instance.isEnabled());
		assertFalse(Files.exists(file("TDM7-Lobby")));
		assertTrue(Files.exists(file("TDM-Notiz.txt")));
		assertTrue(Bukkit.getServer().getPluginManager().getCommand("join").getTabCompleter() instanceof UsualEvents);
		// Placing a block in the main world is expected to leave it air.
		run("login Alice", "Alice /giveTorch", "Alice place 1 64 1");
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(1, 64, 1).getType());
	}

	@Test
	void disableClosesWaitingMatchAndSavesConfig() throws Exception {
		boot();
		run("login Dora", "Dora /start TDM", "Dora /join TDM1");
		// Stopping while a match waits must bring Dora back to world and delete the lobby copy.
		stop();
		assertEquals("world", p("Dora").getWorld().getName());
		assertFalse(Files.exists(file("TDM1-Lobby")));
		// boot writes no max_player_tdm, so the 8 found here is the default saved on disable.
		assertTrue(read("plugins/Battlefield/config.yml").contains("max_player_tdm: 8"));
	}

	@Test
	void missingMapsWriteTemplateAndDisable() throws Exception {
		boot();
		stop();
		// Files.delete on the folder only works once it is empty, so these three files must be all
		// the first run left in it.
		Files.delete(file("plugins/Battlefield/maps.txt"));
		Files.delete(file("plugins/Battlefield/spawns.csv"));
		Files.delete(file("plugins/Battlefield/config.yml"));
		Files.delete(file("plugins/Battlefield"));
		// restart, not boot, so no config.yml exists when the plugin starts.
		restart();
		assertTrue(read("plugins/Battlefield/maps.txt").startsWith("##TEMPLATE##"));
		assertFalse(mainClass.instance.isEnabled());
		stop();
		// With use_as_api set, the plugin stays enabled even though maps.txt still holds the
		// template.
		write("plugins/Battlefield/config.yml", "Config:\n  use_as_api: true\n");
		restart();
		assertTrue(mainClass.instance.isEnabled());
	}

	@Test
	void startOpensMatchWithLowestFreeId() throws Exception {
		boot();
		run("login Alice", "Alice /start");
		assertTrue(got("Alice", "/start <TDM> [Kills]"));
		// The 3 is a kill limit; the second match gets id 2 because TDM1 is taken.
		run("Alice /start TDM 3", "Alice /start TDM");
		assertTrue(got("Alice", "TDM1 wurde erfolgreich gestartet!") && got("Alice", "TDM2 wurde erfolgreich gestartet!"));
		// The lobby world is copied from maps/lobby, whose level.dat boot fills with the text
		// lobby.
		assertEquals("lobby", read("TDM1-Lobby/level.dat"));
		// Only Forest and Desert are offered; the Lobby map is not a vote choice.
		assertEquals(2, match().getVoteManager().maps.size());
		assertTrue(match().getVoteManager().maps.stream().noneMatch(v -> v.getMap().getName().equals("Lobby")));
		write("plugins/Battlefield/maps.txt", map("Lobby") + map("Forest"));
		VoteManager one = new VoteManager();
		// With Lobby and a single other map, randomiseMaps must still end within 5 s and leave
		// Forest as the choice.
		assertTimeoutPreemptively(Duration.ofSeconds(5), one::randomiseMaps);
		assertEquals("Forest", one.getVotedMap().getName());
	}

	@Test
	void joinPutsPlayerInLobbyOrRefuses() throws Exception {
		// Two places per match, so Carl's join below hits the limit.
		boot("  max_player_tdm: 2");
		run("login Alice", "login Bob", "login Carl", "Alice /start TDM", "Alice /join", "Alice /join TDM9 cn", "Alice /join TDM1 xyz");
		assertTrue(got("Alice", "Du musst ein Match eigeben") && got("Alice", "Spiel TDM9 nicht gefunden") && got("Alice", "Dieses Team gibt es nicht"));
		// Only the first join counts; the other two are refused because she is already in TDM1.
		run("Alice /join TDM1 usa", "Alice /join TDM1 cn", "Alice /join TDM1");
		assertEquals(1, match().getSize());
		run("Bob /join TDM1", "Carl /join TDM1");
		assertTrue(got("Alice", "Du bist bereits in einem Spiel!") && got("Carl", "Dieses Spiel ist bereits voll"));
		// Bob named no team, and with Alice in USA he is expected to get the red color.
		assertEquals(ChatColor.RED, match().getPlayerColor(p("Bob")));
		assertEquals("AEK-971 | 30/30", gun("Alice"));
		assertEquals("TDM1-Lobby", p("Alice").getWorld().getName());
		// x 5 comes from the lobby spawn 5;65;5 in spawns.csv.
		assertEquals(5, p("Alice").getLocation().getBlockX());
		assertTrue(got("Alice", "list name: Alice [0|0]") && got("Alice", "tab header: TDM1") && got("Alice", "Bisherige Votes"));
		// Sets the running flag directly instead of waiting for a countdown.
		match().started = true;
		// Bob's leave frees a place, so Carl's second refusal can only come from the running
		// round.
		run("Carl /join TDM1 usa", "Bob /leave", "Carl /join TDM1");
		assertTrue(got("Carl", "Spiel läuft gerade"));
		assertFalse(match().containsPlayer(p("Carl")));
	}

	@Test
	void voteCountsOneVotePerPlayerForOfferedMaps() throws Exception {
		boot();
		run("login Alice", "Alice /vote", "Alice /start TDM", "Alice /join TDM1", "Alice /vote Nowhere");
		assertTrue(got("Alice", "Du musst in einem Spiel sein") && got("Alice", "Diese Map steht nicht zur Auswahl"));
		// The array follows the manager's own order, so votes[1] is just some offered map.
		Vote[] votes = match().getVoteManager().maps.toArray(new Vote[0]);
		String second = votes[1].getMap().getName();
		// The second vote is refused as a repeat, and the bare /vote lists the tally.
		run("Alice /vote " + second, "Alice /vote " + votes[0].getMap().getName(), "Alice /vote");
		assertTrue(got("Alice", "Dein Vote für " + second + " wurde akzeptiert") && got("Alice", "Du hast schon für"));
		assertTrue(got("Alice", "1. " + second + ": Votes 1/1"));
		assertEquals(second, match().getVoteManager().getVotedMap().getName());
	}

	@Test
	void listShowsMatchesAndOwnTeams() throws Exception {
		boot();
		run("login Alice", "Alice /list", "Alice /list this");
		assertTrue(got("Alice", "Es sind keine Spiele geöffnet") && got("Alice", "Du musst in einem Spiel sein"));
		run("Alice /start TDM", "Alice /join TDM1 cn", "Alice /gameList", "Alice /list this");
		// 8 is the default size, since boot sets no max_player_tdm.
		assertTrue(got("Alice", "> TDM1 Spieler: 1/8 Wartend"));
		// Alice is alone in CN, so the USA team shows as empty.
		assertTrue(got("Alice", "> Alice K/D: 0/0") && got("Alice", "> Keine Spieler in diesem Team"));
	}

	@Test
	void leaveSendsToWorldSpawn() throws Exception {
		boot();
		// Outside a match, /leave still sends her to the world spawn at x 0.
		run("login Alice", "Alice move 3 64 3", "Alice /leave");
		assertEquals(0, p("Alice").getLocation().getBlockX());
		run("Alice /start TDM", "Alice /join TDM1", "Alice /leave");
		assertEquals("world", p("Alice").getWorld().getName());
		// The emptied match stays in gameList, so match() still finds it.
		assertEquals(0, match().getSize());
	}

	@Test
	void setSpawnIsSavedOnCloseAndClearDeletesFile() throws Exception {
		boot();
		// /ss stores Emil's position as a spawn for the map that currently leads the vote.
		run("login Emil", "Emil /start TDM", "Emil /join TDM1", "Emil move 7 64 7", "Emil /ss");
		String map = match().getVoteManager().getVotedMap().getName();
		assertTrue(got("Emil", "Spawn erfolgreich registriert"));
		stop();
		String csv = read("plugins/Battlefield/spawns.csv");
		// Searching from that map's own header checks that the row landed under it, with yaw and
		// pitch written as 0.0.
		assertTrue(csv.substring(csv.indexOf("-" + map)).contains("7;64;7;0.0;0.0"));
		restart();
		run("login Alice", "Alice /ss clear");
		assertFalse(Files.exists(file("plugins/Battlefield/spawns.csv")));
		run("Alice /start TDM");
		// Starting a match after the spawns file is deleted is expected to disable the plugin.
		assertFalse(mainClass.instance.isEnabled());
	}

	@Test
	void worldTellsPlayersWorld() throws Exception {
		boot();
		run("login Alice", "Alice /world");
		assertTrue(got("Alice", "Du bist in Welt: world"));
	}

	@Test
	void giveTorchLaunchesAndGivesGun() throws Exception {
		boot();
		run("login Alice", "Alice /giveTorch");
		assertTrue(p("Alice").getLastProjectile() instanceof Snowball);
		assertEquals("AEK-971 | 30/30", gun("Alice"));
	}

	@Test
	void tabCompletesVoteMapsAndMatches() throws Exception {
		boot();
		run("login Alice");
		// Outside a match, the completion offers only the online player's name.
		assertEquals(Arrays.asList("Alice"), Bukkit.getServer().tabComplete(p("Alice"), "/vote "));
		run("Alice /start TDM", "Alice /join TDM1");
		assertEquals(Arrays.asList("TDM1"), Bukkit.getServer().tabComplete(p("Alice"), "/join "));
		// Inside a match, both vote maps are offered.
		assertEquals(2, Bukkit.getServer().tabComplete(p("Alice"), "/vote ").stream().filter(m -> m.equals("Forest") || m.equals("Desert")).count());
	}

	@Test
	void quitLeavesMatch() throws Exception {
		boot();
		// quit drops the player from the server and from the match.
		run("login Alice", "Alice /start TDM", "Alice /join TDM1", "Alice quit");
		assertNull(p("Alice"));
		assertEquals(0, match().getSize());
	}
}
