/*
 * Event carrying a newly opened game's info and its manager. fire hands the same object to every
 * handler, so values set by one handler are seen by handlers after it.
 */
package event.classes;

import dalveTix.GameInfo;

import gamemodes.GameManager;

public class GameOpenedEvent extends BaseEvent {
	GameInfo gameinfo;
	GameManager manager;
	
	public GameInfo getGameinfo() {
		return gameinfo;
	}

	public void setGameinfo(GameInfo gameinfo) {
		this.gameinfo = gameinfo;
	}

	public GameManager getManager() {
		return manager;
	}

	public void setManager(GameManager manager) {
		this.manager = manager;
	}
	
	public GameOpenedEvent(GameInfo gameinfo, GameManager manager) {
		this.gameinfo = gameinfo;
		this.manager = manager;
	}

}
