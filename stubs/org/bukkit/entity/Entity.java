// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public abstract class Entity {
	private final UUID uuid = UUID.randomUUID();
	protected volatile Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean removed;

	protected Entity(Location location) {
		this.location = location.clone();
	}

	public abstract EntityType getType();

	public UUID getUniqueId() { return uuid; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public Vector getVelocity() { return velocity.clone(); }
	public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
	public boolean isDead() { return removed; }

	/** Puts it there without teleporting it. */
	public void moveTo(Location loc) {
		location = loc.clone();
	}

	public void remove() {
		removed = true;
	}
}
