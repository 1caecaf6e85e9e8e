// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Lever;
import org.bukkit.material.MaterialData;

/** A snapshot of a block; its data is that of its type. */
public class BlockState {
	private MaterialData data;

	public BlockState(Block block) {
		data = block.getType() == Material.LEVER ? new Lever() : new MaterialData(block.getType());
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}
}
