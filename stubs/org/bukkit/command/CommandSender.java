// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
