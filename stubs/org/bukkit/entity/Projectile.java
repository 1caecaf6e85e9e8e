// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

/** Flies from where it was launched along its velocity, in blocks per tick of 50 ms. */
public abstract class Projectile extends Entity {
	private Entity shooter;
	private long launched;

	protected Projectile() {
		super(new Location(null, 0, 0, 0));
	}

	public Entity getShooter() { return shooter; }

	public void launch(Entity shooter, Location from) {
		this.shooter = shooter;
		this.location = from.clone();
		setVelocity(from.getDirection().multiply(1.5));
		launched = System.currentTimeMillis();
		Server.log("[" + from.getWorld().getName() + "] " + getType() + " launched at " + World.at(from));
	}

	/** Moves to the spot it has reached by now. */
	public void fly() {
		location.add(getVelocity().multiply((System.currentTimeMillis() - launched) / 50));
	}
}
