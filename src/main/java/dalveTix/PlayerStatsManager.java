/*
 * Tracks kills and deaths for the current round, per online player, and shows them in each
 * player's tab-list name with the team color from that player's manager. close() then restores the
 * display names and merges the round counts into stats.csv, one "name;kills;deaths" row per
 * player. A saved row for the same account name gets the round counts added to it. A player with
 * no saved row is written with the round counts as the new totals. addPlayer must come before
 * addKill, addDeath or updateNames for that player, because those read the array that addPlayer
 * stores.
 */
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

import org.bukkit.entity.Player;

public class PlayerStatsManager {

	/**
	 * This is the display name at the time of adding, which close and resetPlayerNames put back
	 * into the tab list.
	 */
	Map<Player, String> players = new HashMap<>();
	/**
	 * Index 0 counts kills and index 1 counts deaths, both starting at 0 for the round.
	 */
	Map<Player, int[]> roundStats = new HashMap<>();

	public void addPlayer(Player p) {
		players.put(p, p.getDisplayName());
		roundStats.put(p, new int[2]);
		updateNames(p);
	}

	public void addPlayers(Player... p) {
		for (Player x : p)
			addPlayer(x);
	}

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

	public void updateNames(Player... p) {
		for (Player x : p) {
			TdmManager m = mainClass.instance.getManagerByPlayer(x);
			// For example, display name "Bob" with 2 kills and 1 death shows the team color
			// followed by "Bob [2|1]".
			x.setPlayerListName(
					m.getPlayerColor(x) + players.get(x) + " [" + roundStats.get(x)[0] + "|" + roundStats.get(x)[1] + "]");
		}
	}

	/**
	 * A player without a row in the file has 0 kills and 0 deaths so far.
	 */
	public int[] getOverallPlayerStats(Player p) {
		for (String s : open()) {
			String[] arr = s.split(";");
			// Rows are matched on account name, not display name, and the first matching row wins.
			if (arr[0].equals(p.getName())) {
				return new int[] { Integer.parseInt(arr[1]), Integer.parseInt(arr[2]) };
			}
		}
		return new int[2];
	}

	public int[] getPlayerStats(Player p) {
		return roundStats.get(p);
	}

	/**
	 * The saved rows by player name, offline players included.
	 */
	private Map<String, int[]> getPlayers() {
		Map<String, int[]> map = new HashMap<>();
		for (String s : open()) {
			String[] arr = s.split(";");
			int[] ints = new int[] { Integer.parseInt(arr[1]), Integer.parseInt(arr[2]) };
			map.put(arr[0], ints);
			System.out.println(
					"Von map: " + Arrays.toString(map.get(arr[0])));
		}
		return map;
	}

	/**
	 * This puts back the stored display name of any added player whose account name equals p's.
	 */
	public void resetPlayerNames(Player p) {
		for (Player x : players.keySet()) {
			if (x.getName().equals(p.getName())) {
				p.setPlayerListName(players.get(x));
			}
		}
	}

	public void close() {
		for (Player x : players.keySet()) {
			x.setPlayerListName(players.get(x));
		}
		File f = new File(System.getProperty("user.dir") + "/plugins/Battlefield");
		if (!f.exists())
			f.mkdir();
		// The saved totals must be read before the writer below opens, since FileWriter truncates
		// stats.csv.
		Map<String, int[]> map = getPlayers();
		try (BufferedWriter bw = new BufferedWriter(
				new FileWriter(System.getProperty("user.dir") + "/plugins/Battlefield/stats.csv"))) {
			for (String p : map.keySet()) {
				int[] values = map.get(p);
				System.out.println("OfflinePlayer contains: " + roundStats.containsKey(p));
				// Matching is by name because the saved rows have no Player objects.
				for (Player r : roundStats.keySet()) {
					// For example, saved "Bob;5;3" plus a round of 2 kills and 1 death becomes
					// "Bob;7;4".
					if (r.getName().equals(p)) {
						values[0] += roundStats.get(r)[0];
						values[1] += roundStats.get(r)[1];
						map.put(p, values);
						// Removing the matched player leaves only players without a saved row for
						// the next loop, and the break stops iteration right after the change to
						// the map.
						roundStats.remove(r);
						break;
					}
				}
			}
			// Players new to the file keep their round counts as their totals.
			for (Player p : roundStats.keySet()) {
				map.put(p.getName(), roundStats.get(p));
			}
			for (String p : map.keySet()) {
				bw.write(p + ";" + map.get(p)[0] + ";" + map.get(p)[1]);
				bw.newLine();
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Returns every line of stats.csv, or an empty array when the file is missing or unreadable.
	 */
	private String[] open() {
		List<String> list = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(
				new FileReader(System.getProperty("user.dir") + "/plugins/Battlefield/stats.csv"))) {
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
