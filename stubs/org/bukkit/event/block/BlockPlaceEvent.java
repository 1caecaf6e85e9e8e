// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
	private final Block placed;
	private final Player player;

	public BlockPlaceEvent(Block placed, Player player) {
		this.placed = placed;
		this.player = player;
	}

	public Block getBlockPlaced() { return placed; }
	public Player getPlayer() { return player; }
}
