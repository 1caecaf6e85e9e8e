/*
 * Implements gunplay for torches named as an AEK-971. A left click fires a fast snowball and
 * counts down the rounds kept in the item's display name. A right click starts a timed reload that
 * rewrites that name. A snowball hitting a player in a started game removes a fixed amount of
 * health, and a killing hit is recorded through the victim's GameManager. The death and respawn
 * handlers share the deadPlayers list so that each death is announced at most once before the
 * player respawns.
 */
package net.melsalia;

import Particles.ParticleEffect;

import event.classes.PlayerKilledEvent;

import gamemodes.GameManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The main functionalities of the game :)
 *
 */
public class EngineManager implements Listener
{
	/**
	 * Damage per hit: a player at 20 health drops to 12, then 4, and the third hit (4 is not above
	 * 8) sets health to 0 and counts a kill.
	 */
	private final double healthLoss = 8D;
	private final ChatColor weaponColor = ChatColor.GREEN;
	private final ChatColor reloadBlinkColor = ChatColor.RED;
	/**
	 * UUIDs of players whose death has been handled and who have not respawned yet; onRespawn
	 * removes them again.
	 */
	private List<UUID> deadPlayers = new ArrayList<UUID>();
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onClick(PlayerInteractEvent e) {
		// Items without meta or display name throw NullPointerException in these call chains,
		// including inside shoot and reload, and the catch then ends the event quietly.
		try {
			// Any right click tries to reload, whatever is held; reload then works from the held
			// item's name.
			if(e.getPlayer().getInventory().getItemInHand() != null && (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) && e.getPlayer().getItemInHand().getItemMeta().getDisplayName().startsWith(weaponColor + "AEK-971"))
				shoot(e.getPlayer());
			else if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
				reload(e.getPlayer());
		}
		catch(NullPointerException e1) { return; }
	}
	
	public void shoot(Player p) {
		int slot = p.getInventory().getHeldItemSlot();
		// Only torches fire, and while the name contains Reloading no shot is taken until the
		// reload thread writes the count back.
		if(p.getInventory().getItem(slot).getType() != Material.TORCH) { return; }
		if(p.getInventory().getItem(slot).getItemMeta().getDisplayName().contains("Reloading")) { return; }
		int shots = Func.getShots(p.getInventory().getItem(slot).getItemMeta().getDisplayName());
		// With no rounds left nothing is launched and the held gun is relabelled as out of ammunition.
		if(shots == 0) {
			ItemStack item = new ItemStack(Material.TORCH);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(weaponColor + "AEK-971 | Keine Munition/30");
			item.setItemMeta(meta);
			p.getInventory().setItem(slot, item);
			return;
		}
		Snowball snowball = p.launchProjectile(Snowball.class);
		snowball.setVelocity(snowball.getVelocity().multiply(3.0));
		if(mainClass.instance.getManagerByPlayer(p) != null) mainClass.instance.getManagerByPlayer(p).addShot();
		
		//Torch-Anpassung//	
		ItemStack item = new ItemStack(Material.TORCH);	
		ItemMeta meta = item.getItemMeta();
		// The count is decremented before it is written, so 30 becomes 29/30; after the shot at 1
		// the name reads 0/30 and the next click takes the empty branch.
		meta.setDisplayName(weaponColor + "AEK-971 | " + --shots + "/30");
		item.setItemMeta(meta);		
		p.getInventory().setItem(slot, item);
		
		Location loc = p.getLocation();
		loc.setY(loc.getY()+1.5);
		p.getLocation().getWorld().playEffect(loc, Effect.SMOKE, 0, 50);
	}
	
	public void reload(Player p) {
		// Returns early while a reload is running or when Func reports the current count equal to
		// the maximum, so a full weapon is not reloaded.
		if(p.getInventory().getItemInHand().getItemMeta().getDisplayName().contains("Reloading")) { return; }
		int maxShots = Func.getMaxShots(p.getInventory().getItemInHand().getItemMeta().getDisplayName());
		if(Func.getShots(p.getInventory().getItemInHand().getItemMeta().getDisplayName()) == maxShots) { return; } //Munition voll

		// The reload runs on its own thread, so the four 500 ms sleeps, about two seconds, do not
		// hold up the event call; the name blinks between the two colors meanwhile. The held gun's
		// slot is kept, and each name is written on the server thread.
		int slot = p.getInventory().getHeldItemSlot();
		new Thread(new Runnable() {	
			public void run() {
				try {
					ItemStack item = p.getInventory().getItem(slot);
					ItemMeta meta = item.getItemMeta();
					Consumer<String> rename = name -> Bukkit.getScheduler().runTask(mainClass.instance, () -> {
						meta.setDisplayName(name);
						item.setItemMeta(meta);
						p.getInventory().setItem(slot, item);
					});
					rename.accept(weaponColor + "AEK-971 | Reloading...");
					Thread.sleep(500);
					
					rename.accept(reloadBlinkColor + "AEK-971 | Reloading...");
					Thread.sleep(500);
		
					rename.accept(weaponColor + "AEK-971 | Reloading...");
					Thread.sleep(500);
					
					rename.accept(reloadBlinkColor + "AEK-971 | Reloading...");
					Thread.sleep(500);
					
					// Ends with the maximum read from the name before reloading, e.g. 30/30.
					rename.accept(weaponColor + "AEK-971 | " + maxShots + "/" + maxShots);
				}
				catch(InterruptedException e) { return; }
			}
		}).start();
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onHit(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Snowball) {
			// Damage applies only when the victim belongs to a started game and the snowball came
			// from a player.
			if(e.getEntity() instanceof Player && mainClass.instance.getManagerByPlayer((Player)e.getEntity()) != null && mainClass.instance.getManagerByPlayer((Player)e.getEntity()).started
					&& e.getDamager() instanceof Snowball && ((Snowball)e.getDamager()).getShooter() instanceof Player) { 
			e.getEntity().getLocation().getWorld().playEffect(((Player)((Snowball)e.getDamager()).getShooter()).getLocation(), Effect.POTION_BREAK, 0, 3);
			Player victim = (Player)e.getEntity();
			ParticleEffect.DRIP_LAVA.display(1, 1, 1, 1, new Random().nextInt(50) + 50, victim.getLocation(), 100);
			if(victim.getHealth() > healthLoss) {
				victim.setHealth(victim.getHealth() - healthLoss);
			}
			else {
				victim.setHealth(0);
				// The kill is fired as a PlayerKilledEvent, then credited to the shooter in the
				// match statistics and kill count.
				event.EventHandler.getInstance().fire(new PlayerKilledEvent(((Player)((Snowball)e.getDamager()).getShooter()), victim));
				mainClass.instance.getManagerByPlayer(victim).statM.addPlayerKill(((Player)((Snowball)e.getDamager()).getShooter()), victim);
				mainClass.instance.getManagerByPlayer(victim).addKill(((Player)((Snowball)e.getDamager()).getShooter()));
			}
		}
		else {
			// Snowball hits outside a started game, on non-players or from non-player shooters are
			// cancelled and deal no damage.
			e.setCancelled(true);
		}}
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onQuit(PlayerQuitEvent e) {
		GameManager m = mainClass.instance.getManagerByPlayer(e.getPlayer());	
		if(m != null) {
			m.quit(e.getPlayer());
		} 
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onDeath(PlayerDeathEvent e) {
		// The first death in a match in a cycle with a known killer is broadcast to the match, with
		// the weapon name taken from the killer's held item when it has one; every other death gets
		// no message.
		if(!deadPlayers.contains(e.getEntity().getPlayer().getUniqueId()) && e.getEntity().getKiller() != null && mainClass.instance.getManagerByPlayer(e.getEntity().getPlayer()) != null) {
			e.setDeathMessage("");
			String weapon = Func.getDisplayName(e.getEntity().getKiller().getInventory().getItemInHand());
			String with = weapon == null ? "" : " with " + Func.getWeaponName(weapon);
			mainClass.instance.getManagerByPlayer(e.getEntity().getPlayer()).sendToAllPlayers(e.getEntity().getPlayer().getDisplayName() + " got killed by " + e.getEntity().getKiller().getDisplayName() + with);
		}	
		else {
			e.setDeathMessage("");
			deadPlayers.remove(e.getEntity().getPlayer().getUniqueId());	
		}
		// Both branches end with the player in deadPlayers, so a further death event before
		// respawning takes the silent branch.
		deadPlayers.add(e.getEntity().getPlayer().getUniqueId());
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		// The weapon is a torch, so torch placement is blocked; otherwise right-clicking a block
		// to reload would place the gun.
		if(e.getBlockPlaced().getType() == Material.TORCH)
			e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onRespawn(PlayerRespawnEvent e) {
		deadPlayers.remove(e.getPlayer().getUniqueId());
	}
	
}
