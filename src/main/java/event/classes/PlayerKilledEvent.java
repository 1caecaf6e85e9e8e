package event.classes;

import org.bukkit.entity.Player;

/**
 * Fired when a player of a game is killed, with the killer and the victim.
 */
public class PlayerKilledEvent extends BaseEvent {
	
	Player killer;
	Player victim;

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public Player getVictim() {
		return victim;
	}

	public void setVictim(Player victim) {
		this.victim = victim;
	}
	
	public PlayerKilledEvent(Player killer, Player victim) {
		this.killer = killer;
		this.victim = victim;
	}

}
