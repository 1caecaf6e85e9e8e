// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
	private final Player player;
	private String deathMessage;

	public PlayerDeathEvent(Player player, String deathMessage) {
		this.player = player;
		this.deathMessage = deathMessage;
	}

	public Player getEntity() { return player; }
	public String getDeathMessage() { return deathMessage; }
	public void setDeathMessage(String deathMessage) { this.deathMessage = deathMessage; }
}
