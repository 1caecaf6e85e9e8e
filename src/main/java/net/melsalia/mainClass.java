/*
 * Bukkit plugin entry point that owns the list of open matches and answers the chat commands that
 * create, join, vote in, list and leave them. onEnable first deletes leftover TDM world folders.
 * It then publishes the static instance through which EngineManager reaches getManagerByPlayer,
 * registers the listeners and tab completer, and loads the map and tab managers. The start command
 * creates matches with the lowest free id. Matches are looked up by name or by member and are
 * closed in onDisable.
 */
package net.melsalia;

import dalveTix.TabManager;
import dalveTix.UsualEvents;

import gamemodes.GameManager;
import gamemodes.TdmManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import kits.KitEvents;

import net.melsalia.maps.MapManager;

import objects.CustomProjectile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handling of the game
 *
 */
public class mainClass extends JavaPlugin
{
	/**
	 * Set in onEnable and null before that, so code reaching it must run after the plugin is
	 * enabled.
	 */
	public static mainClass instance;	
	/**
	 * All open matches; a player's match is found by scanning this list.
	 */
	public List<GameManager> gameList = new ArrayList<GameManager>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		///////////////////////////Command: giveTorch/////////////////////////////////////
		if(cmd.getName().equalsIgnoreCase("giveTorch") && sender instanceof Player) {	
			new CustomProjectile().test((Player)sender);
			Player p = (Player)sender;	
			ItemStack item = new ItemStack(Material.TORCH);	
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.GREEN + "AEK-971 | 30/30");
			item.setItemMeta(meta);		
			p.getInventory().setItem(0, item);
			return true;
		}
		/////////////////////////Command: START/////////////////////////////////
		else if(cmd.getName().equalsIgnoreCase("start")) {
			if(args.length == 0) {
				if(sender instanceof Player)
					sender.sendMessage("Es muss mindestens ein Spielmodus angegeben werden! (TDM | El[imination])");
				// Returning false makes Bukkit show the command's usage text.
				return false;
			}
			else if(args.length == 1 || args.length == 2) {
				if(args[0].equalsIgnoreCase("TDM")) {
					sender.sendMessage("TDM wird gestartet");
					// Default kill limit; a second argument replaces it, and a non-number falls
					// back to 15.
					int maxKills = 15;
					if(args.length == 2) {
						try {
							maxKills = Integer.valueOf(args[1]);
						}
						catch(NumberFormatException e) { maxKills = 15; }
					}
					int id = getMatchId();
					GameManager manager = new TdmManager(maxKills, id);
					// Lobby worlds are named TDM<id>-Lobby, e.g. TDM2-Lobby, which onEnable's
					// deletion of entries containing TDM matches.
					manager.createLobbyWorld("TDM" + id + "-Lobby");
					gameList.add(manager);
					sender.sendMessage("TDM" + id + " wurde erfolgreich gestartet!");
				}
			}
			// Other argument counts and unknown modes end here without creating a match.
			return true;
		}
		/////////////////////////Command: Join/////////////////////////
		else if(cmd.getName().equalsIgnoreCase("join") && sender instanceof Player) {
			if(args.length == 0) {
				sender.sendMessage("Du musst ein Match eigeben");
				return true;
			}
			
			else if(args.length == 1) {
				for(GameManager m : gameList) {
					if(args[0].equalsIgnoreCase(m.getName())) { //Match gefunden
						// Like a join with a team: not while in a game, nor into a running one.
						if(getManagerByPlayer((Player)sender) != null) {
							sender.sendMessage(ChatColor.RED + "Du bist bereits in einem Spiel!");
							return true;
						}
						else if(m.getGameInfo().isRunning()) {
							sender.sendMessage(ChatColor.RED + "Spiel läuft gerade");
							return true;
						}
						int[] arr = m.getTeamSizes();
						// A match counts as full only when both team sizes equal maxTeamSize; the
						// loop then moves on to the next match.
						if(arr[0] == m.maxTeamSize() && arr[1] == m.maxTeamSize()) {
							sender.sendMessage(ChatColor.RED + "Dieses Spiel ist bereits voll");
							continue;
						}
						//In das kleinere Team, bei Gleichstand zufällig
						if(arr[0] > arr[1])
							m.addCNPlayer((Player)sender);
						else if(arr[1] > arr[0])
							m.addUSAPlayer((Player)sender);
						else {
							// Equal team sizes pick a team at random, 0 for CN and 1 for USA.
							int i = new Random().nextInt(2);
							if(i == 0) m.addCNPlayer((Player)sender);
							else if(i == 1) m.addUSAPlayer((Player)sender);
						}
					}		
				}
				
				return true;
			}
			
			else if(args.length == 2) {
				for(GameManager m : gameList) {
					if(args[0].equalsIgnoreCase(m.getName())) { //Match gefunden
						// Checks run in order: already in any match, match full, match running;
						// the first that applies answers and stops.
						if(getManagerByPlayer((Player)sender) != null) {
							sender.sendMessage(ChatColor.RED + "Du bist bereits in einem Spiel!");
							return true;
						}
						else if(m.getGameInfo().isFull()) {
							sender.sendMessage(ChatColor.RED + "Spiel voll, probiere es später noch einmal");
							return true;
						}
						else if (m.getGameInfo().isRunning()) {
							sender.sendMessage(ChatColor.RED + "Spiel läuft gerade");
							return true;
						}
						// Team names match case-insensitively; anything but cn or usa only gets an
						// error message.
						if(args[1].equalsIgnoreCase("cn")) m.addCNPlayer((Player)sender);
						else if(args[1].equalsIgnoreCase("usa")) m.addUSAPlayer((Player)sender);
						else sender.sendMessage(ChatColor.RED + "Dieses Team gibt es nicht, bitte gib CN oder USA ein!");
						return true;
					}
				}
				sender.sendMessage(ChatColor.RED + "Spiel " + args[0] + " nicht gefunden, überprüfe den Namen");
				return true;
			}
		}
		
		///////////////////////////////////////////////////////////////
		else if(cmd.getName().equalsIgnoreCase("vote")) {
			if(sender instanceof Player) {
				Player p = (Player)sender;
				GameManager m  = getManagerByPlayer(p);
				if(m == null) {
					p.sendMessage(ChatColor.RED + "Du musst in einem Spiel sein, Trottel");
					return true;
				}
				
				if(args.length == 0) 
					p.sendMessage(m.getVoteManager().getFormattedString()); //Votes anzeigen
				else if(args.length == 1) {
					// vote reports whether the vote was accepted; only then is a confirmation
					// sent.
					boolean b = m.getVoteManager().vote(p, args[0]); //Vote hinzufügen
					if(b)
						p.sendMessage(ChatColor.GREEN + "Dein Vote für " + args[0] + " wurde akzeptiert");
				}
			}
			return true;
		}
		/////////////////////////Command: gameList/////////////////////////////////////
		else if(cmd.getName().equalsIgnoreCase("gameList") || cmd.getName().equalsIgnoreCase("list")) {
			if(sender instanceof Player) {
				sender.sendMessage("");
				// The argument this shows the sender's own match in detail; any other argument
				// falls through to the list of all matches.
				if(args.length == 1) //Liste des aktuellen Spieles
					if(args[0].equalsIgnoreCase("this")) {
						if(getManagerByPlayer((Player)sender) == null) sender.sendMessage(ChatColor.RED + "Du musst in einem Spiel sein, Trottel");
						else ((Player)sender).sendMessage(getManagerByPlayer((Player)sender).getDetailedGameInfo());
						return true;
					}
				
				if(gameList.size() != 0) {
					sender.sendMessage(ChatColor.GREEN + "Eine Liste aller geöffneten Spiele:");
					for(GameManager m : gameList) {
						sender.sendMessage("> " + m.getGameInfo().toString());
					}
				}
				else {
					sender.sendMessage(ChatColor.GREEN + "Es sind keine Spiele geöffnet");
				}
				return true;
			}
			else {
				sender.sendMessage("You must be a Player!!!");
			}	
			
			return false;
		}
		
		else if(cmd.getName().equalsIgnoreCase("leave") || cmd.getName().equalsIgnoreCase("quit")) {
			Player p = (Player)sender;
			// The player leaves their match, if he is in one, before being sent to the spawn of the
			// world named world.
			if(getManagerByPlayer(p) != null) getManagerByPlayer(p).quit(p);
			p.teleport(this.getServer().getWorld("world").getSpawnLocation());
		}
		
		else if(cmd.getName().equalsIgnoreCase("setSpawn") || cmd.getName().equalsIgnoreCase("ss")) {
			if(args.length == 0 && sender instanceof Player) {
				Location loc = ((Player)sender).getLocation();
				// The location is added to every match containing the player; the confirmation is
				// sent even when there is none.
				for(GameManager m : gameList) { //Herausfinden, in welchem Match der Player gerade ist
					if(m.containsPlayer(((Player)sender))) { //Registrieren
						m.addSpawn(loc);
					}
				}
				
				sender.sendMessage(ChatColor.GREEN + "Spawn erfolgreich registriert");
				return true;
			}
			else if(args.length == 1) {
				if(args[0].equalsIgnoreCase("clear")) {
					// clear removes the stored spawns.csv under plugins/Battlefield in the working
					// directory.
					File f = new File(System.getProperty("user.dir") + "/plugins/Battlefield/spawns.csv");
					if(f.exists()) f.delete();
				}
			}
		}
		
		else if(cmd.getName().equalsIgnoreCase("world")) {
			sender.sendMessage("Du bist in Welt: " + ((Player)sender).getWorld().getName());
			return true;
		}
		return false;
	}
	
	public void onEnable() {
		////////////////Alte TDM-Welten löschen////////////////////
		File file = new File(System.getProperty("user.dir"));
		// Runs before the instance is set and before any match exists, so only folders left from
		// earlier runs are removed; plain files are left alone.
		for(String name : file.list()) {
			if(name.contains("TDM") && new File(file, name).isDirectory())
				deleteWorld(new File(System.getProperty("user.dir") + "/" + name));
		}
		//////////////////////Start//////////////////////////////
		mainClass.instance = this;
		System.out.println("Enabled Battlefield Minecraft Plugin");
		
		this.getServer().getPluginManager().registerEvents(new EngineManager(), this);
		this.getServer().getPluginManager().registerEvents(new KitEvents(), this);
		
		UsualEvents completer = new UsualEvents();
		this.getCommand("vote").setTabCompleter(completer);
		this.getCommand("join").setTabCompleter(completer);
		
		MapManager.getInstance();
		new TabManager();
		loadConfig();
		
	}
	
	@Override
	public void onDisable() {
		// Every match is closed before the config is saved; closing removes it from the list.
		for(GameManager m : new ArrayList<GameManager>(gameList))
			m.close();
		this.saveConfig();
	}
	
	private int getMatchId() {
		int i;
		// Finds the smallest positive id not in use: with matches 1 and 3 open this returns 2, and
		// with none it returns 1.
		for(i = 1; isUsed(i); i++) {}
		return i;
	}
	
	private boolean isUsed(int id) {
		for(GameManager m : gameList) {
			if(m.getId() == id) return true;
		}
		return false;
	}
	
	public void loadConfig() {
		// Only sets the copy-defaults option; saveConfig in onDisable writes the file.
		this.getConfig().options().copyDefaults(true);
	}
	
	/**
	 * Linear scan that returns the first match containing the player, or null; the cast holds for
	 * matches made by start, which are all TdmManager.
	 */
	public TdmManager getManagerByPlayer(Player p) {
		for(GameManager m : gameList) {
			if(m.containsPlayer(p)) return (TdmManager)m;
		}
		return null; //Kein Manager gefunden
	}
	
	public void copyWorld(File source, File target) {
		try {
			// Files named uid.dat or session.dat are skipped at any depth; directories recurse and
			// files are copied through a 1 KB buffer, and an IOException ends that file's copy with its
			// stack trace.
			ArrayList<String> ignore = new ArrayList<String>(Arrays.asList("uid.dat", "session.dat"));
			if (!ignore.contains(source.getName())) { 
				if (source.isDirectory()) { 
					if (!target.exists()) 
						target.mkdirs(); 
					String files[] = source.list(); 
					for (String file : files) { 
						File srcFile = new File(source, file); 
						File destFile = new File(target, file); 
						copyWorld(srcFile, destFile); 
					} 
				} 
				
				else {
					InputStream in = new FileInputStream(source); 
					OutputStream out = new FileOutputStream(target); 
	
					byte[] buffer = new byte[1024]; 
					int length; 
		
					while ((length = in.read(buffer)) > 0) { 
						out.write(buffer, 0, length); 
					} 
						in.close(); 
						out.close(); 
				} 			
			}
		}
		catch(IOException e) { e.printStackTrace(); }
	} 
	
	/**
	 * Deletes depth-first because a directory can only be removed once empty; returns the result
	 * of deleting path itself.
	 */
	public boolean deleteWorld(File path) { 
		if(path.exists()) { 
			File files[] = path.listFiles(); 
			for(int i=0; i<files.length; i++) { 
				if(files[i].isDirectory()) { 
					deleteWorld(files[i]); 
				} 
				else { 
					files[i].delete(); 
				}	 
			} 
		} 
		return path.delete();	 
	}
	
	public void setDisabled(boolean b) {
		if(b) getServer().getPluginManager().disablePlugin(this);
	}
	
	public void unloadWorld(World world) {
		if(world == null) return;
		// The true flag has Bukkit save the world before unloading it.
		Bukkit.getServer().unloadWorld(world, true);
	}
	
	
}
