// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.entity;

import org.bukkit.Location;

public class Item extends Entity {
	public Item(Location location) {
		super(location);
	}

	@Override
	public EntityType getType() { return EntityType.DROPPED_ITEM; }
}
