/*
 * Tests the parts the commands rest on, mostly without playing: weapon names read by Func,
 * maps.txt read by MapManager, spawns.csv read and written by TdmSpawnManager, GameInfo's status
 * text and EventHandler's choice of methods. The GameInfo, Func and event handler tests run
 * without a server.
 */
package battlefield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalveTix.GameInfo;

import event.BFEvent;
import event.EventListener;
import event.classes.BaseEvent;

import gamemodes.TdmSpawnManager;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.melsalia.Func;
import net.melsalia.mainClass;
import net.melsalia.maps.Map;
import net.melsalia.maps.MapManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: weapon names, maps.txt, spawns.csv, the game's status and the event API. */
class RulesTest extends ServerTest {

	@Test
	void funcReadsWeaponNames() {
		// 29/30 gives 29 shots of 30, and the weapon name comes back without its color code.
		assertEquals(29, Func.getShots("§aAEK-971 | 29/30"));
		assertEquals(30, Func.getMaxShots("§aAEK-971 | 29/30"));
		assertEquals("AEK-971", Func.getWeaponName("§aAEK-971 | 29/30"));
		assertEquals(0, Func.getShots("§aAEK-971 | Keine Munition/30"));
		assertEquals(30, Func.getMaxShots("§aAEK-971 | Keine Munition/30"));
		// A name without | or / gives 0 and 0, so the item counts as full.
		assertEquals(Func.getShots("Raketenwerfer"), Func.getMaxShots("Raketenwerfer"));
		assertEquals(Func.getShots("§aKit auswählen"), Func.getMaxShots("§aKit auswählen"));
	}

	@Test
	void mapsFileIsParsedOrRefused() throws Exception {
		boot();
		// The lookup ignores case: forest finds Forest.
		Map m = MapManager.getInstance().getMap("forest");
		assertEquals("Forest", m.getName());
		// The path /maps/forest is resolved inside the server folder.
		assertEquals(file("maps/forest").toFile(), m.getDirectory());
		assertEquals("Karte Forest", m.getDescription());
		// A rewritten maps.txt is picked up without a restart.
		write("plugins/Battlefield/maps.txt", map("Forest") + map("Desert"));
		assertNotNull(MapManager.getInstance().getMap("Desert"));
		assertTrue(mainClass.instance.isEnabled());
		write("plugins/Battlefield/maps.txt", "##TEMPLATE##\n" + map("Forest"));
		// Calling getInstance with the template marker on the first line disables the plugin.
		MapManager.getInstance();
		assertFalse(mainClass.instance.isEnabled());
		write("plugins/Battlefield/maps.txt", "");
		assertNull(MapManager.getInstance().getMap("Forest"));
	}

	@Test
	void spawnsFileIsReadAndWritten() throws Exception {
		write("plugins/Battlefield/maps.txt", map("Lobby") + map("Forest") + map("Desert") + map("Empty"));
		write("maps/empty/level.dat", "empty");
		// -5;65;5 starts with a minus but is read as the lobby spawn, not as a map header; Empty
		// gets no rows.
		write("plugins/Battlefield/spawns.csv", "-lobby\n-5;65;5\n-Empty\n-Forest\n20;64;20;90.0;10.0\n10;64;10;90;0\n-15;64;-15\n-Desert\n30;64;30\n");
		boot();
		TdmSpawnManager[] made = new TdmSpawnManager[1];
		// Builds the manager on the server thread; the array carries it out of the lambda.
		Bukkit.getScheduler().runOnMainThread(() -> made[0] = new TdmSpawnManager());
		TdmSpawnManager sm = made[0];
		Location five = sm.getFirstSpawn("Forest");
		assertEquals(20, five.getBlockX());
		// The first Forest spawn keeps the yaw 90 and pitch 10 written in the file.
		assertEquals(90f, five.getYaw());
		assertEquals(10f, five.getPitch());
		assertEquals(30, sm.getFirstSpawn("Desert").getBlockX());
		// Empty has no spawns of its own but still yields a spawn at height 64.
		assertEquals(64, sm.getFirstSpawn("Empty").getBlockY());
		assertFalse(Files.exists(file("temp")));
		// An unknown map falls back to the lobby spawn, x -5.
		assertEquals(-5, sm.getSpawn("Unknown").getBlockX());
		sm.addLocation("Desert", new Location(null, 1, 2, 3, 4f, 5f));
		sm.save();
		// Saving writes yaw and pitch on every row and appends the added spawn under its map.
		assertTrue(read("plugins/Battlefield/spawns.csv").contains("-Desert\n30;64;30;0.0;0.0\n1;2;3;4.0;5.0\n"));
		// The row written as 90;0 comes back as 0.0;0.0, and the negative row stays under Forest.
		assertTrue(read("plugins/Battlefield/spawns.csv").contains("-Forest\n20;64;20;90.0;10.0\n10;64;10;0.0;0.0\n-15;64;-15;0.0;0.0\n"));
		// Holds a row before any header, blank lines and a row with only two values.
		write("plugins/Battlefield/spawns.csv", "\n7;7;7\n-lobby\n5;65;5\n\n1;2\n-Desert\n30;64;30\n");
		// Reading such a file must finish within 5 s.
		TdmSpawnManager odd = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new TdmSpawnManager());
		odd.save();
		assertTrue(read("plugins/Battlefield/spawns.csv").contains("-lobby\n5;65;5;0.0;0.0\n"));
		// The row before any header is not kept.
		assertFalse(read("plugins/Battlefield/spawns.csv").contains("7;7;7"));
	}

	@Test
	void gameInfoFullAndStatus() {
		GameInfo info = new GameInfo("TDM1", 8);
		info.setCurrentPlayers(3);
		assertFalse(info.isFull());
		// Below the maximum, the count is blue and the status reads Wartend.
		assertEquals(ChatColor.GRAY + "TDM1 Spieler: " + ChatColor.BLUE + "3/8" + ChatColor.GREEN + " Wartend", info.toString());
		info.setCurrentPlayers(8);
		info.setRunning(true);
		assertTrue(info.isFull());
		// A full count is red, and a running game reads Gestartet.
		assertEquals(ChatColor.GRAY + "TDM1 Spieler: " + ChatColor.RED + "8/8" + ChatColor.RED + " Gestartet", info.toString());
	}

	public static class Half implements EventListener {
		final List<String> calls = new ArrayList<>();

		/**
		 * Only this method has BFEvent, so it is the only one expected to run.
		 */
		@BFEvent("on")
		public void annotated(BaseEvent e) {
			calls.add("annotated");
		}

		public void plain(BaseEvent e) {
			calls.add("plain");
		}
	}

	@Test
	void eventHandlerCallsAnnotatedMethodsOnly() {
		Half h = new Half();
		event.EventHandler.getInstance().registerEvent(h);
		// A plain BaseEvent is delivered to the annotated method alone.
		event.EventHandler.getInstance().fire(new BaseEvent());
		assertEquals(java.util.Arrays.asList("annotated"), h.calls);
	}
}
