package dalveTix;

import gamemodes.TdmManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsalia.mainClass;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Tracks kills and deaths per round and merges them into stats.csv on close.
 */
public class PlayerStatsManager {

	Map<Player, String> players = new HashMap<>();
	/**
	 * Index 0 counts kills, index 1 counts deaths.
	 */
	Map<Player, int[]> roundStats = new HashMap<>();

	/**
	 * Adding the player again resets their round stats to zero.
	 */
	public void addPlayer(Player p) {
		players.put(p, p.getDisplayName());
		roundStats.put(p, new int[2]);
		updateNames(p);
	}

	public void addPlayers(Player... p) {
		for (Player x : p)
			addPlayer(x);
	}

	/**
	 * The player must have been added first, or this throws NullPointerException.
	 */
	public void addKill(Player p) {
		roundStats.get(p)[0]++;
		updateNames(p);
	}

	public void addDeath(Player p) {
		roundStats.get(p)[1]++;
		updateNames(p);
	}

	public void addPlayerKill(Player killer, Player dead) {
		System.out.println(killer.getDisplayName() + " killed " + dead.getDisplayName());
		addKill(killer);
		addDeath(dead);
	}

	/**
	 * The list name shows the team color, the original name and "[kills|deaths]", for example
	 * "Name [3|1]".
	 */
	public void updateNames(Player... p) {
		for (Player x : p) {
			TdmManager m = mainClass.instance.getManagerByPlayer(x);
			x.setPlayerListName(
					m.getPlayerColor(x) + players.get(x) + " [" + roundStats.get(x)[0] + "|" + roundStats.get(x)[1] + "]");
		}
	}

	/**
	 * Returns null when the player has no row in the file.
	 */
	public int[] getOverallPlayerStats(Player p) {
		for (String s : open()) {
			String[] arr = s.split(";");
			if (arr[0].equals(p.getName())) {
				int[] ret = new int[] { Integer.parseInt(arr[1]), Integer.parseInt(arr[2]) };
				return ret;
			}
		}
		return null;
	}

	public int[] getPlayerStats(Player p) {
		return roundStats.get(p);
	}

	/**
	 * Offline players come back as null keys, so their rows collapse into a single entry.
	 */
	private Map<Player, int[]> getPlayers() {
		Map<Player, int[]> map = new HashMap<>();
		for (String s : open()) {
			String[] arr = s.split(";");
			int[] ints = new int[] { Integer.parseInt(arr[1]), Integer.parseInt(arr[2]) };
			map.put(Bukkit.getServer().getOfflinePlayer(arr[0]).getPlayer(), ints);
			System.out.println(
					"Von map: " + Arrays.toString(map.get(Bukkit.getServer().getOfflinePlayer(arr[0]).getPlayer())));
		}
		return map;
	}

	public void resetPlayerNames(Player p) {
		for (Player x : players.keySet()) {
			if (x.getName().equals(p.getName())) {
				p.setPlayerListName(players.get(x));
			}
		}
	}

	/**
	 * Restores list names before writing, then rewrites stats.csv with the stored totals plus this
	 * round's counts.
	 */
	public void close() {
		for (Player x : players.keySet()) {
			x.setPlayerListName(players.get(x));
		}
		File f = new File(System.getProperty("user.dir") + "\\plugins\\Battlefield");
		if (!f.exists())
			f.mkdir();
		Map<Player, int[]> map = getPlayers();
		try (BufferedWriter bw = new BufferedWriter(
				new FileWriter(System.getProperty("user.dir") + "\\plugins\\Battlefield\\stats.csv"))) {
			for (Player p : map.keySet()) {
				int[] values = map.get(p);
				System.out.println("OfflinePlayer contains: " + roundStats.containsKey(p));
				// Matching is by name because the stored Player objects and the round ones can be
				// different instances.
				for (Player r : roundStats.keySet()) {
					if (r.getName().equals(p.getName())) {
						values[0] += roundStats.get(p)[0];
						values[1] += roundStats.get(p)[1];
						map.put(p, values);
						roundStats.remove(r);
						break;
					}
				}
			}
			// Players left in roundStats had no saved row and are written with their round totals
			// only.
			for (Player p : roundStats.keySet()) {
				map.put(p, roundStats.get(p));
			}
			for (Player p : map.keySet()) {
				bw.write(p.getName() + ";" + map.get(p)[0] + ";" + map.get(p)[1]);
				bw.newLine();
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Returns an empty array when the file is missing or unreadable.
	 */
	private String[] open() {
		List<String> list = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(
				new FileReader(System.getProperty("user.dir") + "\\plugins\\Battlefield\\stats.csv"))) {
			while (reader.ready()) {
				list.add(reader.readLine());
			}
		} catch (IOException e) {

		}
		String[] s = new String[list.size()];
		System.out.println("List size " + list.size());
		return list.toArray(s);
	}
}
