// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack stack;

	public Item(Location location, ItemStack stack) {
		super(location);
		this.stack = stack;
	}

	@Override
	public EntityType getType() { return EntityType.DROPPED_ITEM; }

	public ItemStack getItemStack() { return stack; }
}
