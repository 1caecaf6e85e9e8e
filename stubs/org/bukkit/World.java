// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A world: its folder under the server folder, its blocks (air where none is set) and its spawn. */
public class World {
	private final String name;
	private final File folder;
	private final Location spawn;
	final Map<String, Material> blocks = new ConcurrentHashMap<>();
	/** Where explosions went off. */
	public final List<Location> explosions = new CopyOnWriteArrayList<>();

	public World(String name) {
		this.name = name;
		this.folder = new File(System.getProperty("user.dir"), name);
		folder.mkdirs();
		// The spawn is fixed at 0 64 0 for every world rather than read from the world's level
		// data.
		spawn = new Location(this, 0, 64, 0);
	}

	public String getName() { return name; }
	public File getWorldFolder() { return folder; }
	public Location getSpawnLocation() { return spawn.clone(); }

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for(Player p : Bukkit.getOnlinePlayers())
			if(p.getWorld() == this) list.add(p);
		return list;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}

	/** Used by Block. */
	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(x + " " + y + " " + z, Material.AIR);
	}

	public void setType(int x, int y, int z, Material m) {
		Server.sync("block change");
		if(m == Material.AIR) blocks.remove(x + " " + y + " " + z);
		else blocks.put(x + " " + y + " " + z, m);
		Server.log("[" + name + "] block " + x + " " + y + " " + z + " = " + m);
	}

	/**
	 * Effects and sounds here are only logged, and no packet reaches any player.
	 */
	public void playEffect(Location loc, Effect effect, int data, int radius) {
		Server.log("[" + name + "] effect " + effect + " at " + at(loc));
	}

	/**
	 * Only records and logs the spot: no block breaks, no fire starts, nothing is hurt, and it
	 * returns true every time, where Bukkit's returns false for a cancelled explosion.
	 */
	public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		Server.sync("explosion");
		explosions.add(new Location(this, x, y, z));
		Server.log("[" + name + "] explosion of power " + power + " at " + at(new Location(this, x, y, z)) + (setFire ? " setting fire" : ""));
		return true;
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		Server.log("[" + name + "] sound " + sound + " at " + at(loc));
	}

	public Item dropItem(Location loc, ItemStack item) {
		Server.log("[" + name + "] item " + item + " dropped at " + at(loc));
		return new Item(loc);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		public void playEffect(Location loc, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
			Server.log("[" + name + "] " + particleCount + " particles " + effect + " at " + at(loc));
		}
	}

	public static String at(Location l) {
		return String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", l.getX(), l.getY(), l.getZ());
	}
}
