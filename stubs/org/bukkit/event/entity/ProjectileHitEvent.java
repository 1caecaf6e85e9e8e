// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event {
	private final Projectile projectile;

	public ProjectileHitEvent(Projectile projectile) {
		this.projectile = projectile;
	}

	public Projectile getEntity() { return projectile; }
	public EntityType getEntityType() { return projectile.getType(); }
}
