/*
 * Event carrying a player who joined and the manager of the game they joined. Setters change the
 * one instance that all handlers share.
 */
package event.classes;

import gamemodes.GameManager;

import org.bukkit.entity.Player;

public class GamePlayerJoinEvent extends BaseEvent{
	
	GameManager manager;
	Player p;

	public GameManager getManager() {
		return manager;
	}

	public void setManager(GameManager manager) {
		this.manager = manager;
	}

	public Player getP() {
		return p;
	}

	public void setP(Player p) {
		this.p = p;
	}
	
	public GamePlayerJoinEvent(GameManager manager, Player p) {
		this.manager = manager;
		this.p = p;
	}

}
