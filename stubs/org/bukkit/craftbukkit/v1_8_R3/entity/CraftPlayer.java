// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	private final EntityPlayer handle = new EntityPlayer(this);

	public CraftPlayer(String name, Location location) {
		super(name, location);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
