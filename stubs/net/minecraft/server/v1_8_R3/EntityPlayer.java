// Stand-in for the Minecraft server 1.8.8 internals (net.minecraft.server.v1_8_R3, served by no registry): only what the plugin calls.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class EntityPlayer {
	public final PlayerConnection playerConnection;
	final CraftPlayer bukkit;

	public EntityPlayer(CraftPlayer bukkit) {
		this.bukkit = bukkit;
		this.playerConnection = new PlayerConnection(this);
	}

	public String getName() {
		return bukkit.getName();
	}
}
