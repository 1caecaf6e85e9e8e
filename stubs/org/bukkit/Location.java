// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public void setWorld(World world) { this.world = world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setY(double y) { this.y = y; }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }

	/** The unit vector the yaw and pitch look along. */
	public Vector getDirection() {
		double xz = Math.cos(Math.toRadians(pitch));
		return new Vector(-xz * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)), xz * Math.cos(Math.toRadians(yaw)));
	}

	public Location add(Vector v) {
		x += v.getX();
		y += v.getY();
		z += v.getZ();
		return this;
	}

	/**
	 * Ignores the worlds, where Bukkit's distance throws IllegalArgumentException for a null world
	 * or two different worlds.
	 */
	public double distance(Location o) {
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof Location)) return false;
		Location l = (Location) o;
		return world == l.world && x == l.x && y == l.y && z == l.z && yaw == l.yaw && pitch == l.pitch;
	}

	/**
	 * The world is left out of the hash, unlike Bukkit's, which includes it.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(x, y, z, yaw, pitch);
	}

	@Override
	public String toString() {
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}
