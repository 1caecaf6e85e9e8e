// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.inventory;

/** 36 slots, 0 to 8 the hotbar, one of which is held. */
public class PlayerInventory extends Inventory {
	private volatile int held;

	public PlayerInventory() {
		super("container.inventory", 36);
	}

	public int getHeldItemSlot() { return held; }
	public void setHeldItemSlot(int slot) { held = slot; }

	public ItemStack getItemInHand() {
		return getItem(held);
	}
}
