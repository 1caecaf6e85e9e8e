// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
	private final Inventory inventory;
	private final int slot;
	private final HumanEntity who;

	public InventoryClickEvent(Inventory inventory, int slot, HumanEntity who) {
		this.inventory = inventory;
		this.slot = slot;
		this.who = who;
	}

	public Inventory getInventory() { return inventory; }
	public int getSlot() { return slot; }
	public HumanEntity getWhoClicked() { return who; }
}
