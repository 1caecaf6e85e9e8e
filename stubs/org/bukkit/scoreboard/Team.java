// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/** Keeps its entries by name; getPlayers gives the online player for each name that has one. */
public class Team {
	private final String name;
	private String displayName, prefix = "";
	private boolean friendlyFire = true;
	private final Set<String> entries = ConcurrentHashMap.newKeySet();

	Team(String name) {
		this.name = name;
		this.displayName = name;
	}

	public String getName() { return name; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public void setPrefix(String prefix) { this.prefix = prefix; }
	public void setAllowFriendlyFire(boolean enabled) { friendlyFire = enabled; }

	public void addPlayer(OfflinePlayer p) {
		entries.add(p.getName());
	}

	public boolean removePlayer(OfflinePlayer p) {
		return entries.remove(p.getName());
	}

	public boolean hasPlayer(OfflinePlayer p) {
		return entries.contains(p.getName());
	}

	public int getSize() {
		return entries.size();
	}

	public Set<OfflinePlayer> getPlayers() {
		Set<OfflinePlayer> set = new HashSet<>();
		for(String e : entries)
			set.add(Bukkit.getServer().getOfflinePlayer(e));
		return set;
	}
}
