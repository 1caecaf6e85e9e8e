// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Scoreboard {
	private final Map<String, Team> teams = new ConcurrentHashMap<>();
	private final Map<String, Objective> objectives = new ConcurrentHashMap<>();

	public Team registerNewTeam(String name) {
		if(teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		Team t = new Team(name);
		teams.put(name, t);
		return t;
	}

	public Objective registerNewObjective(String name, String criteria) {
		if(objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		Objective o = new Objective(name);
		objectives.put(name, o);
		return o;
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}
}
