// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public abstract class HumanEntity extends Entity {
	protected final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private volatile Inventory open;
	private final List<String> received = new CopyOnWriteArrayList<>();

	protected HumanEntity(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() { return name; }

	/** What the player's client got, one line each, as printed. */
	public List<String> getReceived() { return received; }

	public void show(String line) {
		received.add(line);
		Server.log("[" + name + "] " + line);
	}
	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }

	/** The inventory the player has open beside his own, or null. */
	public Inventory getOpenInventory() { return open; }

	public void openInventory(Inventory inv) {
		open = inv;
		show("opens " + inv);
	}

	public void closeInventory() {
		open = null;
	}
}
