// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Objective {
	private final String name;
	private String displayName;
	private DisplaySlot slot;
	private final Map<String, Score> scores = new ConcurrentHashMap<>();

	Objective(String name) {
		this.name = name;
		this.displayName = name;
	}

	public String getName() { return name; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, e -> new Score());
	}
}
