// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of the view: the open inventory's slots first, then the clicker's own 27, then his hotbar. */
public class InventoryClickEvent extends Event {
	private final Inventory inventory;
	private final int rawSlot;
	private final HumanEntity who;

	public InventoryClickEvent(Inventory inventory, int rawSlot, HumanEntity who) {
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.who = who;
	}

	public Inventory getInventory() { return inventory; }
	public int getRawSlot() { return rawSlot; }
	public HumanEntity getWhoClicked() { return who; }

	/** The slot in the inventory clicked, the open one or the clicker's own. */
	public int getSlot() {
		int own = rawSlot - inventory.getSize();
		return own < 0 ? rawSlot : own < 27 ? own + 9 : own - 27;
	}

	public ItemStack getCurrentItem() {
		return (rawSlot < inventory.getSize() ? inventory : who.getInventory()).getItem(getSlot());
	}
}
