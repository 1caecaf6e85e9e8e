// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount = 1;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }

	/** A copy of the meta; air has none. */
	public ItemMeta getItemMeta() {
		if(type == Material.AIR) return null;
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ItemStack)) return false;
		ItemStack s = (ItemStack) o;
		return type == s.type && amount == s.amount && Objects.equals(name(), s.name());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, name());
	}

	private String name() {
		return meta == null ? null : meta.getDisplayName();
	}

	@Override
	public String toString() {
		return (name() != null ? ChatColor.stripColor(name()) : type.toString()) + (amount > 1 ? " x" + amount : "");
	}
}
