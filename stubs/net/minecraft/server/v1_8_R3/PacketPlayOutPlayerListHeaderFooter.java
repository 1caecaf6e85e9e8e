// Stand-in for the Minecraft server 1.8.8 internals (net.minecraft.server.v1_8_R3, served by no registry): only what the plugin calls.
package net.minecraft.server.v1_8_R3;

import org.bukkit.ChatColor;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {
	private IChatBaseComponent a;
	private IChatBaseComponent b;

	public PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent header) {
		this.a = header;
	}

	@Override
	public void a(PlayerConnection c) {
		c.header = ChatColor.stripColor(a.getText());
		c.footer = b == null ? "" : ChatColor.stripColor(b.getText());
		c.player.bukkit.show("tab header: " + c.header + " | footer: " + c.footer.replace("\n", " / "));
	}
}
