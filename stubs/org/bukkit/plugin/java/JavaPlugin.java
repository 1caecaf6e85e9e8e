// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/** A plugin: loaded by the PluginManager from its plugin.yml, its files in plugins/<name>. */
public abstract class JavaPlugin {
	private String name;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;
	private volatile boolean enabled;

	public void init(String name, Map<String, PluginCommand> commands) {
		this.name = name;
		this.commands = commands;
	}

	public String getName() { return name; }
	public Map<String, PluginCommand> getCommands() { return commands; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public Server getServer() { return Bukkit.getServer(); }

	public File getDataFolder() {
		return new File(System.getProperty("user.dir"), "plugins/" + name);
	}

	/**
	 * Finds a command only by its own name, lowercased, whereas Bukkit's lookup also resolves
	 * aliases.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			config = new FileConfiguration();
			try {
				config.load(new File(getDataFolder(), "config.yml"), getClass().getClassLoader().getResourceAsStream("config.yml"));
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
