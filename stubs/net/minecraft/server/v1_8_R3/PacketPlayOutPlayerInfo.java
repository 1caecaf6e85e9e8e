// Stand-in for the Minecraft server 1.8.8 internals (net.minecraft.server.v1_8_R3, served by no registry): only what the plugin calls.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only adds or removes names in the connection's tab-list set; the real enum has three more
 * actions.
 */
public class PacketPlayOutPlayerInfo implements Packet {
	public enum EnumPlayerInfoAction {
		ADD_PLAYER, REMOVE_PLAYER
	}

	private final EnumPlayerInfoAction action;
	private final List<EntityPlayer> players = new ArrayList<>();

	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
		this(action, Arrays.asList(players));
	}

	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, Iterable<EntityPlayer> players) {
		this.action = action;
		for(EntityPlayer p : players)
			if(p != null) this.players.add(p);
	}

	@Override
	public void a(PlayerConnection c) {
		for(EntityPlayer p : players) {
			if(action == EnumPlayerInfoAction.ADD_PLAYER) c.tabList.add(p.getName());
			else c.tabList.remove(p.getName());
		}
	}
}
