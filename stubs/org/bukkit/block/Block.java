// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	public Block getRelative(BlockFace face) {
		return new Block(world, x + face.modX, y + face.modY, z + face.modZ);
	}

	public BlockState getState() {
		return new BlockState(this);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
