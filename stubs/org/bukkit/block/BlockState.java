// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Lever;
import org.bukkit.material.MaterialData;

/** A snapshot of a block; its data is that of its type. */
public class BlockState {
	private final Block block;
	private MaterialData data;

	public BlockState(Block block) {
		this.block = block;
		data = block.getType() == Material.LEVER ? new Lever() : new MaterialData(block.getType());
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	/** Writes the snapshot back to its block. */
	public boolean update() {
		block.setType(data.getItemType());
		return true;
	}
}
