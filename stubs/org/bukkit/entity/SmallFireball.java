// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.entity;

public class SmallFireball extends Projectile {
	private boolean incendiary = true;
	private float yield = 1;

	@Override
	public EntityType getType() { return EntityType.SMALL_FIREBALL; }

	public void setIsIncendiary(boolean incendiary) { this.incendiary = incendiary; }
	public void setYield(float yield) { this.yield = yield; }
}
