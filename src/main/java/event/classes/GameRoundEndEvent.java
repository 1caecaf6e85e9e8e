/*
 * Event raised at the end of a round, carrying the map that was played, the game info, and the
 * winning and losing scoreboard teams. Each value can be replaced through its setter. fire passes
 * this same instance to every handler, so a replacement shows up in later handlers.
 */
package event.classes;

import dalveTix.GameInfo;

import net.melsalia.maps.Map;

import org.bukkit.scoreboard.Team;

public class GameRoundEndEvent extends BaseEvent {

	private Map map;
	private GameInfo gameinfo;
	// Winning Team
	private Team winner;
	// Loser Team
	private Team loser;

	public GameRoundEndEvent(Map map, GameInfo gameinfo, Team winner, Team loser) {
		super();
		this.map = map;
		this.gameinfo = gameinfo;
		this.winner = winner;
		this.loser = loser;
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

	public Team getWinner() {
		return winner;
	}

	public void setWinner(Team winner) {
		this.winner = winner;
	}

	public Team getLoser() {
		return loser;
	}

	public void setLoser(Team loser) {
		this.loser = loser;
	}

}
