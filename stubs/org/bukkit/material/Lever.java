// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Lever extends MaterialData {
	private BlockFace facing = BlockFace.UP;

	public Lever() {
		super(Material.LEVER);
	}

	public void setFacingDirection(BlockFace face) {
		facing = face;
	}

	public BlockFace getFacing() {
		return facing;
	}
}
