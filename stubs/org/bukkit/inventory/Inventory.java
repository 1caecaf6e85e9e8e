// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;

/** Slots hold null where they are empty. */
public class Inventory {
	private final String name;
	private final ItemStack[] items;

	public Inventory(String name, int size) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	public String getName() { return name; }
	public int getSize() { return items.length; }

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		Server.sync("inventory change");
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/** Removes every stack equal to the item. */
	public void remove(ItemStack item) {
		for(int i = 0; i < items.length; i++)
			if(item.equals(items[i])) items[i] = null;
	}

	@Override
	public String toString() {
		return name + ": " + Arrays.toString(items);
	}
}
