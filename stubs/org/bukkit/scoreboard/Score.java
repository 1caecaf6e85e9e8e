// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.scoreboard;

public class Score {
	private volatile int score;

	public int getScore() { return score; }
	public void setScore(int score) { this.score = score; }
}
