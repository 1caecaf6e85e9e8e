// Small replacement for the ParticleEffect library the plugin was written against (served by no registry), shipped in the plugin jar: hands the particles on to the server.
package Particles;

import org.bukkit.Effect;
import org.bukkit.Location;

public enum ParticleEffect {
	DRIP_LAVA(Effect.LAVADRIP);

	private final Effect effect;

	ParticleEffect(Effect effect) {
		this.effect = effect;
	}

	/** Shows amount particles around center, spread by the offsets, to players within range. */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		center.getWorld().spigot().playEffect(center, effect, 0, 0, offsetX, offsetY, offsetZ, speed, amount, (int) range);
	}
}
