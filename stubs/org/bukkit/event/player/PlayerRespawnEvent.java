// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
	private Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation) {
		super(player);
		this.respawnLocation = respawnLocation;
	}

	public Location getRespawnLocation() { return respawnLocation; }
	public void setRespawnLocation(Location respawnLocation) { this.respawnLocation = respawnLocation; }
}
