// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
	private final JavaPlugin plugin;
	private TabCompleter completer;

	public PluginCommand(String name, String usage, List<String> aliases, JavaPlugin plugin) {
		super(name, usage, aliases);
		this.plugin = plugin;
	}

	public JavaPlugin getPlugin() { return plugin; }
	public TabCompleter getTabCompleter() { return completer; }
	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
