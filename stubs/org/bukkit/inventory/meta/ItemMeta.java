// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.inventory.meta;

public class ItemMeta implements Cloneable {
	private String displayName;

	/** Null when the item has no name of its own. */
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }

	@Override
	public ItemMeta clone() {
		ItemMeta m = new ItemMeta();
		m.displayName = displayName;
		return m;
	}
}
