package gamemodes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.naming.ConfigurationException;

import net.melsalia.mainClass;
import net.melsalia.maps.MapManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;

/**
 * Spawn points per world name, read from and written back to spawns.csv. A world header line
 * is "-" and the world name; each following line is x;y;z or x;y;z;yaw;pitch.
 */
public class TdmSpawnManager {
	Map<String, List<Location>> spawns = new HashMap<>();
	
	public TdmSpawnManager() {
		load();
	}
	
	@SuppressWarnings("deprecation")
	public void load() {
		try(BufferedReader br = new BufferedReader(new FileReader(System.getProperty("user.dir") + "/plugins/Battlefield/spawns.csv")))
		{
			String s = br.readLine();
			// Loop runs only while more input is buffered, so the first line is read before it and
			// a file holding only one line adds nothing. Lines before the first header are skipped.
			while(br.ready()) {
				if(s.startsWith("-") && !s.contains(";")) {
					// Spaces and every "-" are stripped, so "- arena -" and "-arena" both key as
					// "arena".
					String world = s.replace(" ", "");
					world = world.replace("-", "");
					spawns.put(world, new ArrayList<Location>());
					
					//Keine Spawns eingetragen: Weltspawn der Map verwenden
					s = br.readLine();
					// A header straight after a header means this world lists no points; its map
					// is copied to "temp", loaded to read its world spawn, then unloaded and
					// deleted again.
					if(s.startsWith("-") && !s.contains(";")) {
						//Laedt die Welt temporaer
						File orig = MapManager.getInstance().getMap(world).getDirectory();
						File temp = new File(System.getProperty("user.dir") + "/temp");
						
						mainClass.instance.copyWorld(orig, temp);
						World w = Bukkit.getServer().createWorld(new WorldCreator("temp"));
						
						spawns.get(world).add(Bukkit.getServer().getWorld("temp").getSpawnLocation());
						
						mainClass.instance.unloadWorld(w);
						mainClass.instance.deleteWorld(temp);
					}
					
					// Reads point lines until the next "-" header or the end of the file; the header
					// that stops the loop is then handled by the outer loop.
					while(s != null && (!s.startsWith("-") || s.contains(";"))) {
						String[] koords = s.split(";");
						
						// Locations carry a null world; callers must set the world before use. A
						// five-field line with an empty or "0" yaw or pitch is the plain point; lines
						// with other field counts, blank ones too, are skipped.
						Location loc = null;
						if(koords.length == 3 || koords.length == 5)
							loc = new Location(null, Integer.parseInt(koords[0]), Integer.parseInt(koords[1]), Integer.parseInt(koords[2]));
						if(koords.length == 5 && !koords[3].equals("") && !koords[4].equals("") && !koords[3].equals("0") && !koords[4].equals("0")) {
							loc = new Location(null, Integer.parseInt(koords[0]), Integer.parseInt(koords[1]), Integer.parseInt(koords[2]), Float.parseFloat(koords[3]), Float.parseFloat(koords[4]));
						}
						if(loc != null) spawns.get(world).add(loc);
						s = br.readLine();
					}
				}
				else s = br.readLine();
			}
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
			// Running as an API tolerates a missing file; otherwise the plugin is disabled.
			if(!mainClass.instance.getConfig().getBoolean("Config.use_as_api")) {
				new ConfigurationException(mainClass.instance.getConfig().getString("Config.file_needs_configuration").replaceAll("%File%", "spawns.csv")).printStackTrace();
				mainClass.instance.setDisabled(true);
			}
		}
	}
	
	public void save() {
		File f = new File(System.getProperty("user.dir") + "/plugins/Battlefield");
		if(!f.exists()) {
			f.mkdir();
		}
		
		// Always writes the five-field form, so yaw and pitch are kept; coordinates are truncated
		// to block values.
		try(BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("user.dir") + "/plugins/Battlefield/spawns.csv"))) {
			for(String s : spawns.keySet()) {
				bw.write("-" + s);
				bw.newLine();
				System.out.println("-");
				for(Location loc : spawns.get(s)) {
					bw.write(loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ() + ";" + loc.getYaw() + ";" + loc.getPitch());
					System.out.println(loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ() + ";" + loc.getYaw() + ";" + loc.getPitch());
					bw.newLine();
				}
			}
		} catch (IOException ioe) {
			System.out.println("Fehler beim Schreiben der Datei");
			ioe.printStackTrace();
		}
	}
	
	public void addLocation(String world, Location loc) {
		System.out.println("Welt addLocation() " + world);
		// Creates the list on first use, so the null branch below is never reached.
		if(spawns.get(world) == null) {
			spawns.put(world, new ArrayList<>());
		}
		if(spawns.get(world) != null)
			spawns.get(world).add(loc);
		else {
			System.out.println("Welt " + world + " nicht vorhanden");
		}
	}
	
	/**
	 * Falls back to the loaded world's own spawn when the list is empty; throws if the world has
	 * no entry at all.
	 */
	public Location getFirstSpawn(String world) {
		if(spawns.get(world).size() > 0)
			return spawns.get(world).get(0);
		
		return Bukkit.getWorld(world).getSpawnLocation();
	}
	
	public Location getSpawn(String world) {
		System.out.println(world);
		// Unknown worlds fall back to the first "lobby" point. An empty list makes nextInt throw,
		// since its bound must be positive.
		if(spawns.get(world) == null) {
			return spawns.get("lobby").get(0);
		}
		int i = new Random().nextInt(spawns.get(world).size());
		return spawns.get(world).get(i);
	}
	
	public void print() {
		for(String s : spawns.keySet()) {
			System.out.println("-" + s);
			for(Location loc : spawns.get(s)) {
				System.out.println(loc.toString());
			}
		}
	}
	
	public void printLocs(String world) {
		System.out.println(spawns.get(world).size());
		for(Location loc : spawns.get(world)) {
			System.out.println(loc.toString());
		}
	}
}
