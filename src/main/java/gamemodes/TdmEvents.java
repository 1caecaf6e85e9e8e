package gamemodes;

import kits.Kit;
import kits.KitManager;

import net.melsalia.mainClass;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Listener that puts a respawning player of a running game back on the voted map's spawn and
 * re-equips them.
 */
public class TdmEvents implements Listener{
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onRespawn(final PlayerRespawnEvent e) {
		// Players in no game get the server's default respawn handling.
		TdmManager manager = mainClass.instance.getManagerByPlayer(e.getPlayer());
		if(manager == null) return;
		manager.updateTabHeaders(e.getPlayer());
		Location l = null;
		// Before the round a lobby spawn is used, then one of the voted map's, the key addSpawn
		// stores under.
		if(manager.world == null) {
			l = manager.getSpawnManager().getSpawn("lobby");
		}
		else l = manager.getSpawnManager().getSpawn(manager.getVoteManager().getVotedMap().getName());
		// Stored spawns carry no usable world, so the current game world (or lobby) is attached
		// here.
		l.setWorld(manager.getWorld());
		e.setRespawnLocation(l);
		// Kit and effects are applied 4 ticks (200 ms) later on the server thread, once the respawn
		// has completed.
		Bukkit.getScheduler().runTaskLater(mainClass.instance, new Runnable() {
			
			@Override
			public void run() {
				Kit k = KitManager.getInstance().getPlayerKit(e.getPlayer());
				if(k != null) KitManager.getInstance().giveKit(k, e.getPlayer());
				// The boolean form overrides an existing effect; only the regeneration result is
				// checked.
				boolean b = e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100000, 1), true);
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 100000, 10), true);
				if(!b) System.out.println("Fehler beim adden der Potioneffeke");
			}
		}, 4);
		
	}

}
