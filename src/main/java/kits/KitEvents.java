/*
 * Makes kit items act as weapons and opens the kit menu through KitManager. A rocket fired by
 * left-click becomes a fast small fireball that blasts where it lands. A firework charge becomes a
 * slow snowball that, if its shooter holds an M67 item, leaves a lever and explodes after a fuse.
 * Placed stone buttons act as mines: the static map keeps each player's newest button, which the
 * move check skips for that player.
 */
package kits;

import java.util.HashMap;
import java.util.Map;

import net.melsalia.Func;
import net.melsalia.mainClass;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Lever;

public class KitEvents implements Listener {
	/**
	 * Each player's most recently placed stone button, filled by onBlockPlace and read by
	 * onPlayerMove.
	 */
	static Map<Player,Location> map = new HashMap<>();
	
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// The menu is found by its title, so it must match the title used in KitManager.showKits.
		// A click in the menu takes nothing out; one on a kit's slot of the menu chooses it, one
		// elsewhere chooses nothing.
		if(e.getInventory().getName().equals("Kit auswählen")) {
			e.setCancelled(true);
			// Raw slots count the top inventory first from 0, so a raw slot below its size is a
			// menu slot; a click in the player's own inventory gives null, which matches no kit.
			ItemStack s = e.getRawSlot() < e.getInventory().getSize() ? e.getCurrentItem() : null;
			Kit k = KitManager.getInstance().getKitByItemStack(s);
			if(k == null) return;
			KitManager.getInstance().giveKit(k, (Player) e.getWhoClicked());
			e.getWhoClicked().closeInventory();
		}
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		if(mainClass.instance.getManagerByPlayer(e.getPlayer()) == null)
			return;
		if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			// The rocket check comes before the button check, so a left click on a button with a
			// rocket in hand fires instead of clearing the button.
			if(e.getItem() != null && e.getItem().getType() == Material.FIREWORK) {
				SmallFireball ball = e.getPlayer().launchProjectile(SmallFireball.class);
				ball.setIsIncendiary(false);
				ball.setYield(0.0f);
				// Velocity is tripled and the held slot is emptied, so each rocket item fires
				// once; the blast itself comes from onProjectileHit.
				ball.setVelocity(ball.getVelocity().multiply(3d));
				e.getPlayer().getInventory().setItem(e.getPlayer().getInventory().getHeldItemSlot(), null);
			}
			else if(e.getAction() == Action.LEFT_CLICK_BLOCK && e.getClickedBlock().getType() == Material.STONE_BUTTON) {
				// A left-clicked button is removed without exploding, which clears a mine.
				e.getClickedBlock().setType(Material.AIR);
			}
			else if(e.getItem() != null && e.getItem().getType() == Material.FIREWORK_CHARGE) {
				Snowball snowball = e.getPlayer().launchProjectile(Snowball.class);
				snowball.setVelocity(snowball.getVelocity().multiply(0.6d));
			}
		} else if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(e.getItem() != null && e.getItem().getType() == Material.FIREWORK) {
				// Cancelling stops the item's own right-click use, so rockets fire only by
				// left-click.
				e.setCancelled(true);
			} else if(e.getItem() != null && e.getItem().getType() == Material.EMERALD) {
				KitManager.getInstance().showKits(e.getPlayer());
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent e) {
		Location loc = e.getPlayer().getLocation();
		// Scans the 5 by 5 by 5 cube around the player's block on every move; at block (10, 64,
		// 10) that is x and z 8 to 12 and y 62 to 66.
		for(int x = loc.getBlockX() - 2; x <= loc.getBlockX() + 2; x++) {
			for(int y = loc.getBlockY() - 2; y <= loc.getBlockY() + 2; y++) {
				for(int z = loc.getBlockZ() - 2; z <= loc.getBlockZ() + 2; z++) {
					if(loc.getWorld().getBlockAt(x, y, z).getType() == Material.STONE_BUTTON) {
						if(map.containsKey(e.getPlayer()) && map.get(e.getPlayer()).equals(new Location(loc.getWorld(), x, y, z)))
							continue;
						// The button is removed first so it cannot go off again; the power 4 blast
						// breaks no blocks, and the power 1.5 one does.
						loc.getWorld().getBlockAt(x, y, z).setType(Material.AIR);
						loc.getWorld().createExplosion(x, y, z, 4.0f, false, false);
						loc.getWorld().createExplosion(x, y, z, 1.5f, false, true);
					}
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onProjectileHit(ProjectileHitEvent e) {
		if(e.getEntityType() == EntityType.SMALL_FIREBALL) {
			Location loc = e.getEntity().getLocation();
			loc.getWorld().createExplosion(loc.getX(), loc.getY(), loc.getZ(), 5.0f, false, false);
			e.getEntity().remove();
		}
		else if(e.getEntityType() != null && e.getEntityType() == EntityType.SNOWBALL && e.getEntity().getShooter() instanceof Player
				&& String.valueOf(Func.getDisplayName(((Player)e.getEntity().getShooter()).getItemInHand())).contains("M67")) {
			// The M67 check reads what the shooter holds when the snowball lands, not when it was
			// thrown; String.valueOf turns a missing name into text, so contains cannot fail.
			final Location loc = e.getEntity().getLocation();
			loc.getWorld().getBlockAt(loc).setType(Material.LEVER);
			BlockState b = loc.getWorld().getBlockAt(loc).getState();
			Lever l = (Lever) b.getData();
			l.setFacingDirection(BlockFace.UP);
			b.setData(l);
			b.update();
			// Three 700 ms ticks with a sound give about a 2.1 s fuse before the blast; the thread
			// only waits, the world is changed on the server thread.
			new Thread(() -> {
				for(int i = 3; i > 0; i--) {
					Bukkit.getScheduler().runTask(mainClass.instance, () -> loc.getWorld().playEffect(loc, Effect.GHAST_SHOOT, 0, 10));
					try {
						Thread.sleep(700);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				Bukkit.getScheduler().runTask(mainClass.instance, () -> {
					loc.getWorld().createExplosion(loc.getX(), loc.getY(), loc.getZ(), 5.0f, false, false);
					loc.getWorld().playSound(loc, Sound.EXPLODE, 100f, 1f);
					loc.getWorld().getBlockAt(loc).setType(Material.AIR);
				});
			}).start();
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		e.getPlayer().getInventory().setItem(8, KitManager.getInstance().getSelector());
		// The selector in slot 8 is cleared after 140 ticks, about 7 seconds at 20 ticks per
		// second, on the server thread.
		Bukkit.getScheduler().runTaskLater(mainClass.instance, () -> e.getPlayer().getInventory().setItem(8, new ItemStack(Material.AIR)), 140);
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		if(e.getBlockPlaced().getType() == Material.STONE_BUTTON) {
			// put returns the player's previous button location, which is set to air so each
			// player keeps one mine.
			Location loc = map.put(e.getPlayer(), e.getBlockPlaced().getLocation());
			if(loc != null) {
				loc.getWorld().getBlockAt(loc).setType(Material.AIR);
			}
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Chat comes on its own thread; the menu is opened on the server thread.
		Bukkit.getScheduler().runTask(mainClass.instance, () -> KitManager.getInstance().showKits(e.getPlayer()));
	}
}
