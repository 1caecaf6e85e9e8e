// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	/** The online player, or null. */
	Player getPlayer();
}
