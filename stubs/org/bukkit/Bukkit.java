// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	public static void setServer(Server s) { server = s; }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static World getWorld(String name) { return server.getWorld(name); }

	public static Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(title, size);
	}
}
