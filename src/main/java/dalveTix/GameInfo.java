/*
 * Holds one game's name, player cap, current player count and running flag, and renders them as a
 * colored one-line status for display.
 */
package dalveTix;

import org.bukkit.ChatColor;

public class GameInfo {
	int maxPlayers;
	int currentPlayers;
	boolean running;
	
	String name;
	
	public GameInfo(String name, int players) {
		super();
		this.name = name;
		this.maxPlayers = players;
		this.currentPlayers = 0;
		this.running = false;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public int getCurrentPlayers() {
		return currentPlayers;
	}

	public void setCurrentPlayers(int currentPlayers) {
		this.currentPlayers = currentPlayers;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
	
	/**
	 * The game is full once the count reaches or passes the cap, so a cap of 0 makes a new game
	 * full at once.
	 */
	public boolean isFull() {
		if(maxPlayers <= currentPlayers)
			return true;
		return false;
	}
	
	public void addPlayer() {
		currentPlayers++;
	}
	
	/**
	 * This has the same effect as setRunning.
	 */
	public void setStarted(boolean started) {
		this.running = started;
	}
	
	@Override
	public String toString() {
		ChatColor c;
		if(isFull())
			c = ChatColor.RED;
		else
			c = ChatColor.BLUE;
		// For example, name "A" with 3 of 8 players, not running, gives gray "A Spieler: ", then
		// blue "3/8", then green " Wartend"; at 8/8 the count turns red.
		String s = ChatColor.GRAY + name+" Spieler: "+c + currentPlayers+"/"+maxPlayers;
		if(running) {
			s += ChatColor.RED + " Gestartet";
		}else
			s += ChatColor.GREEN + " Wartend";
		return s;
	}
}
