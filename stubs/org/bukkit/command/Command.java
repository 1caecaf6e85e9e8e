// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.command;

import java.util.List;

public class Command {
	private final String name;
	private final String usage;
	private final List<String> aliases;

	/** Without a usage in plugin.yml the usage is "/name". */
	protected Command(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage == null ? "/" + name : usage;
		this.aliases = aliases;
	}

	public String getName() { return name; }
	public String getUsage() { return usage; }
	public List<String> getAliases() { return aliases; }
}
