/*
 * Defines one game instance: it builds match and lobby worlds, places players on a USA or CN team,
 * reports membership, sizes and info, exposes map voting and spawn recording, and shuts down
 * through close.
 */
package gamemodes;

import dalveTix.GameInfo;

import net.melsalia.maps.VoteManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface GameManager {
	
	public GameInfo getGameInfo();
	
	public int getId();
	
	public void createWorld(String name);
	
	public void createLobbyWorld(String name);
	
	public String getName();
	
	public void addUSAPlayer(Player... p);
	
	public void addCNPlayer(Player... p);
	
	public void close();
	
	public boolean containsPlayer(Player p);
	
	public int getSize();
	
	public void quit(Player p);
	
	public VoteManager getVoteManager();
	
	public void addSpawn(Location loc);
	
	public void sendToAllPlayers(String s);
	
	public int maxTeamSize();
	
	/**
	 * TdmManager returns the USA count first, then the CN count.
	 */
	public int[] getTeamSizes();

}
