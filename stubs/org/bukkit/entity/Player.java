// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/** A player online; health 0 kills him, and he stays dead until he respawns. */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
	private volatile double health = 20;
	private volatile boolean dead;
	private volatile int level;
	private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();
	private volatile Scoreboard scoreboard;
	private volatile String listName;
	private volatile Player lastDamager;
	private volatile Projectile lastProjectile;

	public Player(String name, Location location) {
		super(name, location);
		listName = name;
	}

	@Override
	public EntityType getType() { return EntityType.PLAYER; }

	public String getDisplayName() { return name; }
	public Player getPlayer() { return this; }

	/**
	 * Only records and logs the text with color codes stripped, whereas Bukkit sends the colored
	 * message to the client.
	 */
	public void sendMessage(String message) {
		show(ChatColor.stripColor(message));
	}

	public void sendMessage(String[] messages) {
		for(String m : messages)
			sendMessage(m);
	}

	public void sendTitle(String title, String subtitle) {
		show("title: " + ChatColor.stripColor(title) + (subtitle.isEmpty() ? "" : " / " + ChatColor.stripColor(subtitle)));
	}

	public void resetTitle() {
		show("title cleared");
	}

	public boolean teleport(Location loc) {
		Server.sync("teleport");
		location = loc.clone();
		Server.log("[" + name + "] is now in " + loc.getWorld().getName() + " at " + World.at(loc));
		return true;
	}

	public Location getEyeLocation() {
		Location l = getLocation();
		l.setY(l.getY() + 1.62);
		return l;
	}

	public double getHealth() { return health; }

	public void setHealth(double health) {
		if(health < 0 || health > 20) throw new IllegalArgumentException("Health must be between 0 and 20");
		this.health = health;
		if(health == 0 && !dead) {
			dead = true;
			effects.clear();
			PlayerDeathEvent e = Bukkit.getServer().getPluginManager().callEvent(new PlayerDeathEvent(this, name + " died"));
			if(e.getDeathMessage() != null && !e.getDeathMessage().isEmpty()) Bukkit.getServer().broadcastMessage(e.getDeathMessage());
			Server.log(name + " died");
		}
	}

	@Override
	public boolean isDead() { return dead; }

	/** The player whose projectile hit him last. */
	public Player getKiller() { return lastDamager; }

	public void setLastDamager(Player damager) { lastDamager = damager; }

	/** A dead player clicks respawn: the event, then full health at its location. */
	public void respawn() {
		if(!dead) return;
		PlayerRespawnEvent e = Bukkit.getServer().getPluginManager().callEvent(new PlayerRespawnEvent(this, Bukkit.getWorld("world").getSpawnLocation()));
		dead = false;
		health = 20;
		lastDamager = null;
		teleport(e.getRespawnLocation());
	}

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	/**
	 * The force flag is ignored, so any effect replaces one of the same type and true is returned,
	 * whereas Bukkit without force leaves an existing effect of that type in place and returns
	 * false.
	 */
	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

	public String getPlayerListName() { return listName; }

	public void setPlayerListName(String name) {
		listName = name;
		show("list name: " + ChatColor.stripColor(name));
	}

	public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
		try {
			T t = type.getDeclaredConstructor().newInstance();
			t.launch(this, getEyeLocation());
			lastProjectile = t;
			return t;
		}
		catch(ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The newest projectile he launched. */
	public Projectile getLastProjectile() { return lastProjectile; }
}
