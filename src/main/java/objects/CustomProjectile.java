/*
 * Launches a snowball and then a dropped stone-button item from the player, both at three times
 * the look direction. It then starts a thread that only sleeps.
 */
package objects;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;

public class CustomProjectile {
	
	public void test(Player p) {
		Snowball b = p.launchProjectile(Snowball.class);
		b.setVelocity(p.getLocation().getDirection().multiply(3.0));
		
		// Blocks the calling thread for 10 ms between the two spawns.
		try {Thread.sleep(10);} catch (InterruptedException e1) {e1.printStackTrace();}
		
		Item t = p.getWorld().dropItem(p.getEyeLocation(), new ItemStack(Material.STONE_BUTTON));
		t.setVelocity(p.getLocation().getDirection().multiply(3.0));
		
		new Thread(() -> {
			try {Thread.sleep(50);} catch (Exception e) {e.printStackTrace();}
			
			try {Thread.sleep(10);} catch (Exception e) {e.printStackTrace();}
		}).start();
	}

}
