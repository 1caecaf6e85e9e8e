package net.melsalia;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

/**
 * Reads a weapon's state from its display name, for example "§aAEK-971 | 29/30": 29 shots left of
 * 30, weapon AEK-971. A name without a count ("... | Keine Munition/30", a kit item) has 0 shots,
 * and one without "/" also a maximum of 0, so it counts as full and is not reloaded.
 */
public class Func {
	
	public static int getShots(String name) {
		String[] arr = name.split("\\|");
		if(arr.length < 2 || !arr[1].contains("/")) return 0;
		try {
			return Integer.parseInt(arr[1].substring(0, arr[1].indexOf('/')).trim());
		}
		catch(NumberFormatException e) { return 0; }
	}
	
	public static int getMaxShots(String name) {
		if(!name.contains("/")) return 0;
		try {
			return Integer.parseInt(name.substring(name.lastIndexOf('/') + 1).trim());
		}
		catch(NumberFormatException e) { return 0; }
	}
	
	public static String getWeaponName(String name) {
		return ChatColor.stripColor(name.split("\\|")[0]).trim();
	}
	
	/**
	 * The item's display name, or null when there is no item, meta or name.
	 */
	public static String getDisplayName(ItemStack item) {
		return item == null || item.getItemMeta() == null ? null : item.getItemMeta().getDisplayName();
	}
}
