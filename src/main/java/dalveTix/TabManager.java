/*
 * Sends one player a custom tab-list header and footer, then rebuilds that player's tab list. The
 * header and footer text first has '&' color codes translated and "%Player%" replaced with the
 * player's display name. The text is wrapped as JSON chat components. The footer goes into the
 * packet through reflection on its field "b". Next, a remove packet for every online player and an
 * add packet for the players in the same world go to this player's connection only. As a result,
 * this player's tab list shows just the players in their world.
 */
package dalveTix;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabManager {

	boolean sent = false;

	/**
	 * Only p receives these packets, so other players' tab lists are left unchanged.
	 */
	public static void sendHeader(Player p, String header, String footer) {
		header = ChatColor.translateAlternateColorCodes('&', header);
		footer = ChatColor.translateAlternateColorCodes('&', footer);
		header = header.replaceAll("%Player%", p.getDisplayName());
		footer = footer.replaceAll("%Player%", p.getDisplayName());
		PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;
		// Backslashes and quotes in the text are escaped for the JSON.
		IChatBaseComponent headComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + header.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		IChatBaseComponent footComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + footer.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(headComponent);
		// the footer has no constructor parameter, so it is set via reflection
		try {
			Field f = packet.getClass().getDeclaredField("b");
			f.setAccessible(true);
			f.set(packet, footComponent);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
		connection.sendPacket(packet);

		// All online players are removed first, so that no one from another world stays listed.
		List<EntityPlayer> list = new ArrayList<>();
		for (Player pl : Bukkit.getOnlinePlayers()) {
			System.out.println("NAME" + pl.getName());
			list.add(((CraftPlayer) pl).getHandle());
		}

		PacketPlayOutPlayerInfo packet2 = new PacketPlayOutPlayerInfo(
				PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, list.toArray(new EntityPlayer[1]));
		connection.sendPacket(packet2);

		list = new ArrayList<>();
		for (Player pl : p.getWorld().getPlayers()) {
			list.add(((CraftPlayer) pl).getHandle());
		}
		// When the world list comes back empty, p alone is added, so the add packet always carries
		// at least one entry.
		if (list.isEmpty())
			list.add(((CraftPlayer) p).getHandle());

		PacketPlayOutPlayerInfo packet3 = new PacketPlayOutPlayerInfo(
				PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, list);
		connection.sendPacket(packet3);
	}
}
