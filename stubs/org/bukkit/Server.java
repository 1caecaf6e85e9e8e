// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** The server: its worlds, the players online, plugins, scheduler and scoreboards. */
public class Server {
	private final Map<String, World> worlds = new ConcurrentHashMap<>();
	private final List<Player> players = new CopyOnWriteArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(players); }

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** Loads the world from its folder under the server folder, making the folder when missing. */
	public World createWorld(WorldCreator creator) {
		sync("world creation");
		return worlds.computeIfAbsent(creator.name(), n -> {
			log("Preparing level \"" + n + "\"");
			return new World(n);
		});
	}

	/** Refused while players are in the world. */
	public boolean unloadWorld(World world, boolean save) {
		sync("world unload");
		if(!world.getPlayers().isEmpty()) {
			log("World " + world.getName() + " not unloaded: players are in it");
			return false;
		}
		log("Unloaded world " + world.getName());
		return worlds.remove(world.getName()) != null;
	}

	/** The online player of that name, else one who is offline. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayer(name);
		if(p != null) return p;
		return new OfflinePlayer() {
			public String getName() { return name; }
			public Player getPlayer() { return null; }
		};
	}

	public Player getPlayer(String name) {
		for(Player p : players)
			if(p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public int broadcastMessage(String message) {
		for(Player p : players)
			p.sendMessage(message);
		return players.size();
	}

	/** A player logs in, in the world named world at its spawn. */
	public Player join(String name) {
		Player p = new CraftPlayer(name, getWorld("world").getSpawnLocation());
		players.add(p);
		log(name + " joined the game");
		return p;
	}

	public void quit(Player p) {
		pluginManager.callEvent(new PlayerQuitEvent(p));
		players.remove(p);
		log(p.getName() + " left the game");
	}

	/** Runs a command a player typed, as "/name args". */
	public void dispatchCommand(Player p, String line) {
		String[] words = line.substring(1).split(" ");
		PluginCommand cmd = pluginManager.getCommand(words[0]);
		if(cmd == null) {
			p.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		if(!cmd.getPlugin().isEnabled()) {
			p.sendMessage("Cannot execute command '" + words[0] + "' in plugin " + cmd.getPlugin().getName() + " - plugin is disabled.");
			return;
		}
		try {
			if(!cmd.getPlugin().onCommand(p, cmd, words[0], Arrays.copyOfRange(words, 1, words.length)))
				for(String s : cmd.getUsage().replace("<command>", words[0]).split("\n"))
					p.sendMessage(s);
		}
		catch(Throwable t) {
			p.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			new Exception("Unhandled exception executing command '" + words[0] + "' in plugin " + cmd.getPlugin().getName(), t).printStackTrace(System.out);
		}
	}

	/** What tab completion offers for a line typed so far; the player names when the plugin has nothing. */
	public List<String> tabComplete(Player p, String line) {
		String[] words = line.substring(1).split(" ", -1);
		String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] { "" };
		PluginCommand cmd = pluginManager.getCommand(words[0]);
		List<String> list = null;
		if(cmd != null && cmd.getTabCompleter() != null)
			list = cmd.getTabCompleter().onTabComplete(p, cmd, words[0], args);
		if(list == null) {
			list = new ArrayList<>();
			for(Player x : players)
				if(x.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) list.add(x.getName());
		}
		log("[" + p.getName() + "] tab: " + list);
		return list;
	}

	/** The Bukkit API belongs to the main thread: the stand-in refuses these changes to worlds, players and inventories from any other thread. */
	public static void sync(String change) {
		if(!Bukkit.getScheduler().isPrimaryThread()) throw new IllegalStateException("Asynchronous " + change + "!");
	}

	public static void log(String line) {
		System.out.println(ChatColor.stripColor(line));
	}
}
