/*
 * Event raised at the start of a round, carrying the map, the game info, and the two scoreboard
 * teams, held as cn and usa. Setters can replace any of these values. Handlers after the one that
 * called a setter see the new value.
 */
package event.classes;

import dalveTix.GameInfo;

import net.melsalia.maps.Map;

import org.bukkit.scoreboard.Team;

public class GameRoundStartEvent extends BaseEvent {

	private Map map;
	private GameInfo gameinfo;
	private Team cn;
	private Team usa;

	public GameRoundStartEvent(Map map, GameInfo gameinfo, Team cn, Team usa) {
		super();
		this.map = map;
		this.gameinfo = gameinfo;
		this.cn = cn;
		this.usa = usa;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public GameInfo getGameinfo() {
		return gameinfo;
	}

	public void setGameinfo(GameInfo gameinfo) {
		this.gameinfo = gameinfo;
	}

	public Team getCn() {
		return cn;
	}

	public void setCn(Team cn) {
		this.cn = cn;
	}

	public Team getUsa() {
		return usa;
	}

	public void setUsa(Team usa) {
		this.usa = usa;
	}

}
