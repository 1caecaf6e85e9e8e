// Stand-in for the Minecraft server 1.8.8 internals (net.minecraft.server.v1_8_R3, served by no registry): only what the plugin calls.
package net.minecraft.server.v1_8_R3;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The connection to a player's client: the tab list it shows, with its header and footer. */
public class PlayerConnection {
	final EntityPlayer player;
	public volatile String header = "", footer = "";
	public final Set<String> tabList = ConcurrentHashMap.newKeySet();

	PlayerConnection(EntityPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		packet.a(this);
	}

	public void a(PacketPlayInClientCommand packet) {
		if(packet.command == PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN)
			player.bukkit.respawn();
	}
}
