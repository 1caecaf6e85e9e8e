/*
 * Holds the one item stack that KitManager shows, matches and gives as a kit.
 */
package kits;

import org.bukkit.inventory.ItemStack;

public class Kit {
	ItemStack item;
	
	public Kit(ItemStack s) {
		item = s;
	}
	
	public ItemStack getItem() {
		return item;
	}
	
	public void setItem(ItemStack item) {
		this.item = item;
	}
}
