// Stand-in server console (not CraftBukkit): uses the current folder as the server folder, enables the plugins on the classpath and runs console lines from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Main {
	public static void main(String[] args) throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop"))
			line(line);
		stop();
	}

	/** A new server in the folder user.dir names, with the world named world and its plugins enabled. */
	public static Server start() throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		server.getScheduler().runOnMainThread(() -> {
			server.createWorld(new WorldCreator("world"));
			try {
				server.getPluginManager().loadPlugins();
			}
			catch(Exception e) {
				e.printStackTrace(System.out);
			}
		});
		return server;
	}

	public static void stop() throws Exception {
		Server.log("Stopping the server");
		Bukkit.getScheduler().runOnMainThread(() -> Bukkit.getServer().getPluginManager().disablePlugins());
		Bukkit.getScheduler().shutdown();
	}

	/** Runs one console line; all but wait and chat, which comes on a thread of its own, run on the main thread. */
	public static void line(String line) throws Exception {
		String[] w = line.trim().split(" +");
		if(w[0].isEmpty() || w[0].startsWith("#")) return;
		Server.log("> " + line.trim());
		if(w[0].equals("wait")) Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
		else if(w.length > 1 && w[1].equals("chat")) {
			Thread chat = new Thread(() -> handle(line.trim(), w), "Async Chat Thread");
			chat.start();
			chat.join();
		}
		else Bukkit.getScheduler().runOnMainThread(() -> handle(line.trim(), w));
	}

	private static void handle(String line, String[] w) {
		Server server = Bukkit.getServer();
		if(w[0].equals("login")) {
			server.join(w[1]);
			return;
		}
		Player p = server.getPlayer(w[0]);
		if(p == null || w.length < 2) {
			Server.log("No player " + w[0] + " online");
			return;
		}
		String rest = line.substring(w[0].length()).trim();
		if(rest.startsWith("/")) {
			server.dispatchCommand(p, rest);
			return;
		}
		switch(w[1]) {
		case "tab":
			server.tabComplete(p, rest.substring(3).trim());
			break;
		case "slot":
			p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "left":
		case "right":
			Block b = w.length > 4 ? block(p, w) : null;
			Action a = Action.valueOf(w[1].toUpperCase() + (b == null ? "_CLICK_AIR" : "_CLICK_BLOCK"));
			server.getPluginManager().callEvent(new PlayerInteractEvent(p, a, p.getItemInHand(), b));
			break;
		case "click":
			if(p.getOpenInventory() == null) Server.log(p.getName() + " has no inventory open");
			else {
				InventoryClickEvent click = server.getPluginManager().callEvent(new InventoryClickEvent(p.getOpenInventory(), Integer.parseInt(w[2]), p));
				// On an uncancelled click a real server moves the item onto the cursor, but here
				// it is only logged and stays in its slot.
				if(!click.isCancelled() && click.getCurrentItem() != null) Server.log(p.getName() + " takes " + click.getCurrentItem() + " onto his cursor");
			}
			break;
		case "place":
			place(p, block(p, w));
			break;
		case "move":
			walk(p, block(p, w).getLocation());
			break;
		case "chat":
			AsyncPlayerChatEvent chat = server.getPluginManager().callEvent(new AsyncPlayerChatEvent(p, rest.substring(4).trim()));
			// Ignores the event's recipients and format: every online player gets a fixed "<name>
			// message" line, where a real server formats with the event's format and sends only to
			// its recipients.
			if(!chat.isCancelled()) server.broadcastMessage("<" + p.getDisplayName() + "> " + chat.getMessage());
			break;
		case "hit":
		case "land":
			Projectile pr = p.getLastProjectile();
			Player other = w[1].equals("hit") ? server.getPlayer(w[2]) : null;
			if(pr == null || pr.isDead() || (w[1].equals("hit") && (other == null || other.isDead()))) {
				Server.log("Nothing to hit with");
				break;
			}
			if(other != null) {
				pr.moveTo(other.getLocation());
				other.setLastDamager(p);
				server.getPluginManager().callEvent(new EntityDamageByEntityEvent(pr, other));
			}
			else pr.fly();
			Server.log("[" + pr.getWorld().getName() + "] " + pr.getType() + " hits at " + World.at(pr.getLocation()));
			server.getPluginManager().callEvent(new ProjectileHitEvent(pr));
			pr.remove();
			break;
		case "respawn":
			if(p.isDead()) p.respawn();
			else Server.log(p.getName() + " is not dead");
			break;
		case "look":
			List<String> items = new ArrayList<>();
			for(int i = 0; i < 9; i++)
				items.add(String.valueOf(p.getInventory().getItem(i)));
			Server.log(p.getName() + ": world " + p.getWorld().getName() + " at " + World.at(p.getLocation()) + ", health " + p.getHealth()
					+ (p.isDead() ? " (dead)" : "") + ", level " + p.getLevel() + ", slot " + p.getInventory().getHeldItemSlot() + ", hotbar " + items);
			break;
		case "quit":
			server.quit(p);
			break;
		default:
			Server.log("Unknown line: " + line);
		}
	}

	private static Block block(Player p, String[] w) {
		int[] c = Arrays.stream(w, 2, 5).mapToInt(Integer::parseInt).toArray();
		return p.getWorld().getBlockAt(c[0], c[1], c[2]);
	}

	/** Places one of the held items; a cancelled place is undone. */
	private static void place(Player p, Block b) {
		ItemStack item = p.getItemInHand();
		if(item == null) return;
		Material before = b.getType();
		b.setType(item.getType());
		if(Bukkit.getServer().getPluginManager().callEvent(new BlockPlaceEvent(b, p)).isCancelled()) {
			b.setType(before);
			return;
		}
		// One item is used up whatever the player's game mode, unlike a real server, where a
		// creative player keeps it.
		if(item.getAmount() > 1) item.setAmount(item.getAmount() - 1);
		else p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
	}

	/** Walks in steps of at most a block, each a PlayerMoveEvent. */
	private static void walk(Player p, Location to) {
		Location from = p.getLocation();
		int steps = Math.max(1, (int) Math.ceil(from.distance(to)));
		for(int i = 1; i <= steps; i++) {
			Location next = new Location(to.getWorld(), from.getX() + (to.getX() - from.getX()) * i / steps, from.getY() + (to.getY() - from.getY()) * i / steps,
					from.getZ() + (to.getZ() - from.getZ()) * i / steps, from.getYaw(), from.getPitch());
			if(Bukkit.getServer().getPluginManager().callEvent(new PlayerMoveEvent(p)).isCancelled()) return;
			p.moveTo(next);
		}
		Server.log(p.getName() + " walked to " + World.at(to));
	}
}
