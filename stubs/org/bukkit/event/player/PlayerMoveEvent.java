// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** While it is called the player still stands at from. */
public class PlayerMoveEvent extends PlayerEvent {
	private final Location from, to;

	public PlayerMoveEvent(Player player, Location from, Location to) {
		super(player);
		this.from = from;
		this.to = to;
	}

	public Location getFrom() { return from; }
	public Location getTo() { return to; }
}
