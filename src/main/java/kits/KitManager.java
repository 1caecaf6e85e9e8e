/*
 * Keeps one shared list of kits, in menu order, and the kit each player last received. getInstance
 * builds it on first use and registers three kits: a rocket launcher, a claymore and two M67
 * grenades, whose materials KitEvents turns into weapons. showKits opens the menu, whose clicks
 * KitEvents maps back with getKitByItemStack and hands to giveKit.
 */
package kits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitManager {
	List<Kit> list;
	Map<Player, Kit> map;
	
	private static KitManager instance;
	
	private KitManager() {
		list = new ArrayList<>();
		map = new HashMap<>();
		instance = this;
	}
	
	public void showKits(Player p) {
		p.getInventory().setItem(8, getSelector());
		Inventory inv = Bukkit.createInventory(p, 9, "Kit auswählen");
		// Kit i/2 goes to odd slot i, so three kits fill slots 1, 3 and 5; the 9-slot menu's odd
		// slots 1 to 7 hold four kits.
		for(int i = 1; i < list.size() * 2; i+=2) {
			inv.setItem(i, list.get(i / 2).getItem());
		}
		p.openInventory(inv);
	}
	
	public void registerKit(ItemStack s) {
		list.add(new Kit(s));
	}
	
	public void giveKit(Kit k, Player p) {
		// Every stack equal to the previous kit's item is removed before the new one is placed,
		// even when no free slot is found afterwards.
		if(map.get(p) != null)
			p.getInventory().remove(map.get(p).getItem());
		// Only hotbar slots 0 to 8 are tried, and the first empty one wins.
		for(int i = 0; i < 9; i++) {
			if(p.getInventory().getItem(i) == null) {
				p.getInventory().setItem(i, k.getItem());
				map.put(p, k);
				return;
			}
		}
		p.sendMessage(ChatColor.RED + "Zu wenig Platz in deinem Inventar!!");
	}
	
	public Kit getKitByItemStack(ItemStack is) {
		for(Kit k : list)
			if(k.getItem().equals(is))
				return k;
		return null;
	}
	
	public ItemStack getWeapon() {
		ItemStack item = new ItemStack(Material.TORCH);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "AEK-971 | 30/30");
		item.setItemMeta(meta);
		return item;
	}
	
	public Kit getPlayerKit(Player p) {
		Kit k = map.get(p);
		// A player without a kit gets the menu opened and null returned.
		if(k == null) {
			showKits(p);
		}
		return k;
	}
	
	@SuppressWarnings("deprecation")
	public ItemStack getSelector() {
		ItemStack is = new ItemStack(Material.EMERALD);
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "Kit auswählen");
		is.setItemMeta(meta);
		return is;
	}
	
	public static KitManager getInstance() {
		if(instance == null) {
			instance = new KitManager();
			ItemStack s = new ItemStack(Material.FIREWORK);
			ItemMeta m = s.getItemMeta();
			m.setDisplayName("Raketenwerfer");
			s.setItemMeta(m);
			instance.registerKit(s);
			s = new ItemStack(Material.STONE_BUTTON);
			m = s.getItemMeta();
			m.setDisplayName("M18 Claymore");
			s.setItemMeta(m);
			instance.registerKit(s);
			s = new ItemStack(Material.FIREWORK_CHARGE);
			m = s.getItemMeta();
			m.setDisplayName("M67 Frag Grenade");
			s.setItemMeta(m);
			s.setAmount(2);
			instance.registerKit(s);
		}
		return instance;
	}
}
