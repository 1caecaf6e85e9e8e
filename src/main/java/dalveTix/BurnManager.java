package dalveTix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;

/**
 * Loads burn locations from a CSV file and sets fire on the block above each one.
 */
public class BurnManager {
	
	List<Location> list = new ArrayList<>();
	
	public BurnManager() {
		open();
	}
	
	/**
	 * Rows are "x;ignored...;x;y;z" style: field 0 is skipped, 1-3 are integer coordinates, and
	 * 4-5 are yaw and pitch when both are present and nonzero, else the row is the plain point.
	 */
	public void open() {
		// A missing file only prints a message and leaves the list empty.
		try(BufferedReader reader = new BufferedReader(new FileReader(new File(System.getProperty("user.dir") + "/plugins/Battlefield/" + "burnlocations.csv")))) {
			list.clear();
			while(reader.ready()) {
				String line = reader.readLine();
				String[] koords = line.split(";");
				Location loc = null;
				if(koords.length == 4 || koords.length == 6)
					loc = new Location(null, Integer.parseInt(koords[1]), Integer.parseInt(koords[2]), Integer.parseInt(koords[3]));
				if(koords.length == 6 && !koords[4].equals("") && !koords[5].equals("") && !koords[4].equals("0") && !koords[5].equals("0")) {
					loc = new Location(null, Integer.parseInt(koords[1]), Integer.parseInt(koords[2]), Integer.parseInt(koords[3]), Float.parseFloat(koords[4]), Float.parseFloat(koords[5]));
				}
				// Rows of any other length are skipped.
				if(loc != null) list.add(loc);
			}
		}catch (IOException e) {
			System.out.println("Fehler beim Laden der Burn-Locations");
		}
	}
	
	/**
	 * Locations carry no world, so the world passed in supplies it.
	 */
	public void burn(World world) {
		for(Location location : list)
			world.getBlockAt(location).getRelative(BlockFace.UP).setType(Material.FIRE);
	}

}
