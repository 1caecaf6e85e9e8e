/*
 * Runs one team deathmatch between the teams USA and CN on a scoreboard of its own. The
 * constructor sets up teams, a sidebar, spawns, stats and map voting, then starts a lobby
 * countdown on an async thread. The countdown restarts until enough players are present; then, on
 * the server thread, it copies the voted map into a new world, teleports both teams and fires a
 * round-start event. addKill counts each team's sidebar score down from maxKills, and at zero
 * endGame announces the winner and schedules close, which moves players out, saves spawns, drops
 * this game from the plugin's list and deletes its worlds. world stays null during the lobby, so
 * getWorld falls back to lobby, which teleportPlayer needs createLobbyWorld to have set before
 * anyone joins.
 */
package gamemodes;

import event.EventHandler;
import event.classes.GameOpenedEvent;
import event.classes.GamePlayerJoinEvent;
import event.classes.GameRoundEndEvent;
import event.classes.GameRoundStartEvent;

import dalveTix.BurnManager;
import dalveTix.GameInfo;
import dalveTix.PlayerStatsManager;
import dalveTix.TabManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kits.KitManager;

import net.melsalia.mainClass;
import net.melsalia.maps.Map;
import net.melsalia.maps.MapManager;
import net.melsalia.maps.VoteManager;
import net.minecraft.server.v1_8_R3.CancelledPacketHandleException;
import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class TdmManager implements GameManager{

	/**
	 * Per-team cap, replaced in the constructor by half of Games.max_player_tdm when that exceeds
	 * 1; integer division turns 9 into 4.
	 */
	private int maxTeamSize = 4;

	/**
	 * Both sidebar scores start here and count down, so a team must score this many kills to win.
	 */
	int maxKills;

	int teamUSAPoints;
	int teamCNPoints;

	/**
	 * Holds both teams and the sidebar; setUpPlayer gives it to each joining player, and endGame
	 * swaps in a fresh board.
	 */
	Scoreboard scoreboard;


	Team USA;

	Team CN;

	/**
	 * Lowered by one for each kill credited to a CN player; at zero CN wins.
	 */
	Score scoreUSA;

	/**
	 * Lowered by one for each kill credited to a USA player; at zero USA wins.
	 */
	Score scoreCN;

	/**
	 * Spawns are keyed by "lobby" or by a map name; they are saved in close.
	 */
	TdmSpawnManager tdmSM;

	public PlayerStatsManager statM;

	/**
	 * Builds the names "TDM" + number and is the id that close matches in the game list.
	 */
	int number;

	World world;

	/**
	 * Set to true when the round starts and back to false in startCountdown and endGame; tab
	 * headers and GameInfo read it.
	 */
	public boolean started;

	/**
	 * Counted up by addShot and reported in endGame.
	 */
	int shotsFired;

	Map map;

	World lobby;

	MapManager mm;

	VoteManager voteManager;

	public TdmManager(int maxKills, int number) {
		this.number = number;
		this.maxKills = maxKills;

		scoreboard = Bukkit.getServer().getScoreboardManager().getNewScoreboard();

		//Initialisere Teams
		USA = scoreboard.registerNewTeam("USA");
		CN = scoreboard.registerNewTeam("CN");

		USA.setDisplayName("USA");
		CN.setDisplayName("CN");

		USA.setAllowFriendlyFire(false);
		CN.setAllowFriendlyFire(false);

		USA.setPrefix(ChatColor.BLUE+"");
		CN.setPrefix(ChatColor.RED+"");

		//Objective SideBar
		Objective o = scoreboard.registerNewObjective("Kills","dummy");
		o.setDisplaySlot(DisplaySlot.SIDEBAR);
		o.setDisplayName(maxKills + " Kills: ");
		scoreUSA = o.getScore(ChatColor.BLUE + "USA");
		scoreUSA.setScore(maxKills);

		scoreCN = o.getScore(ChatColor.RED + "CN");
		scoreCN.setScore(maxKills);

		deleteWorld();

		tdmSM = new TdmSpawnManager();

		Bukkit.getServer().getPluginManager().registerEvents(new TdmEvents(), mainClass.instance);

		// The configured total is split evenly over the two teams.
		if(mainClass.instance.getConfig().getInt("Games.max_player_tdm") > 1) {
			maxTeamSize = mainClass.instance.getConfig().getInt("Games.max_player_tdm") / 2;
		}

		statM = new PlayerStatsManager();

		mm = MapManager.getInstance();

		voteManager = new VoteManager();

		// Maps are randomised before the countdown, so tab headers and vote messages can name a
		// leading map right away.
		voteManager.randomiseMaps();

		startCountdown();

		// Fired last, once teams, spawns and voting exist.
		EventHandler.getInstance().fire(new GameOpenedEvent(this.getGameInfo(), this));
	}

	/**
	 * Runs on an async thread, sleeping one second per tick; it ends only once a round has
	 * started, which is handed to the server thread.
	 */
	public void startCountdown() {
		started = false;
		Bukkit.getScheduler().runTaskAsynchronously(mainClass.instance, new Runnable() {

			@Override
			public void run() {
				// Falls back to 30 seconds when Games.lobby_countdown is missing or not positive.
				int time = 30;
				if(mainClass.instance.getConfig().getInt("Games.lobby_countdown") > 0) {
					time = mainClass.instance.getConfig().getInt("Games.lobby_countdown");
				}
				for(int i = time; i >= 0; i--){

					// Needs strictly more players than min_player_game_start; a setting of 1 needs
					// at least 2.
					if(i == 0 && getSize() > mainClass.instance.getConfig().getInt("min_player_game_start")) {
						// The round starts on the server thread, which alone may create worlds and
						// teleport players.
						Bukkit.getScheduler().runTask(mainClass.instance, () -> {
							sendToAllPlayers(ChatColor.RED +"Das Spiel beginnt!!!");
							createWorld("TDM" + number);
							started = true;
							// Each team gets its own spawn lookup for the voted map, and both are
							// pointed at the freshly created world.
							Location loc1 = tdmSM.getSpawn(voteManager.getVotedMap().getName());
							Location loc2 = tdmSM.getSpawn(voteManager.getVotedMap().getName());
							loc1.setWorld(world);
							loc2.setWorld(world);
							for(OfflinePlayer p : CN.getPlayers()){
								if(p.getPlayer() != null){
									p.getPlayer().teleport(loc1);
									p.getPlayer().setLevel(0);
									p.getPlayer().sendTitle(ChatColor.GREEN + "LOS GEHTS", "");
									p.getPlayer().sendMessage(ChatColor.GREEN + "Gespielt wird: " + voteManager.getVotedMap().getName());
								}else{
									Bukkit.getServer().broadcastMessage("FEHLER123");
								}
							}
							for(OfflinePlayer p : USA.getPlayers()){
								if(p.getPlayer() != null){
									p.getPlayer().teleport(loc2);
									p.getPlayer().setLevel(0);
									p.getPlayer().sendTitle(ChatColor.GREEN + "LOS GEHTS", "");
									p.getPlayer().sendMessage(ChatColor.GREEN + "Gespielt wird: " + voteManager.getVotedMap().getName());
								}else{
									Bukkit.getServer().broadcastMessage("FEHLER124");
								}
							}
							updateTabHeaders();
							EventHandler.getInstance().fire(new GameRoundStartEvent(voteManager.getVotedMap(), getGameInfo(), CN, USA));
							// Kit selection opens 5 ticks later, after the teleports.
							Bukkit.getScheduler().runTaskLater(mainClass.instance, () -> {
								for(OfflinePlayer p : USA.getPlayers()){
									KitManager.getInstance().showKits(p.getPlayer());
								}
								for(OfflinePlayer p : CN.getPlayers()){
									KitManager.getInstance().showKits(p.getPlayer());
								}
							}, 5);
						});
					} else if (i == 0) {
						sendToAllPlayers(ChatColor.RED + "Es sind zu wenig Spieler in der Lobby");
						sendToAllPlayers(ChatColor.RED + "Starte Countdown neu...");
						time = 30;
						if(mainClass.instance.getConfig().getInt("Games.lobby_countdown") > 0) {
							time = mainClass.instance.getConfig().getInt("Games.lobby_countdown");
						}
						//Countdown von vorne beginnen
						i = time + 1;
						// continue still runs i--, so setting i to time + 1 resumes at time: with
						// 30 the next pass has i = 30, and this pass skips the level update and
						// the sleep.
						continue;
					}

					// The 60-second notice only appears when the countdown is configured to 60 or
					// more.
					if(i == 60 || i == 10){
						sendToAllPlayers(ChatColor.DARK_GREEN +"Das Spiel beginnt in " + ChatColor.GREEN + i + " Sekunden "+ChatColor.DARK_GREEN + getSize() + "/" + "8" + " Spieler da");
					}
					// The last three seconds are shown as titles.
					if(i <= 3 && i > 0){
						for(OfflinePlayer p : getPlayers()){
							((Player) p).sendTitle(ChatColor.RED+""+i, "");
						}
					}
					// The vote list is sent when 30 seconds remain.
					if(i==30) {
						for(OfflinePlayer p: getPlayers()) {
							displayMaps(p.getPlayer());
						}
					}

					// Each player's XP level shows the seconds left.
					for(OfflinePlayer p : getPlayers()){
						if(p.getPlayer() != null){
							p.getPlayer().setLevel(i);
						}
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		});
	}

	@Override
	public GameInfo getGameInfo(){
		// Player count is the sum of both teams' members.
		GameInfo info = new GameInfo("TDM" + number, 8);
		int players = 0;
		for(OfflinePlayer p : USA.getPlayers()){
			players++;
		}
		for(OfflinePlayer p : CN.getPlayers()){
			players++;
		}
		info.setCurrentPlayers(players);
		info.setRunning(started);
		return info;
	}

	/**
	 * Players are added in order; when CN is full, that player is told so and return drops the
	 * remaining arguments.
	 */
	@Override
	public void addCNPlayer(Player... p) {
		for(Player x : p){
			if(CN.getSize() == maxTeamSize){
				x.sendMessage(ChatColor.RED + "Dieses Team ist bereits Voll");
				return;
			}
			// The player joins the team before setup, so the new scoreboard and tab headers
			// already include them.
			CN.addPlayer(x);
			teleportPlayer(x);
			setUpPlayer(x);
			displayMaps(x);
			updateTabHeaders();
		}
	}

	/**
	 * Same flow as addCNPlayer, but for USA.
	 */
	@Override
	public void addUSAPlayer(Player... p) {
		for(Player x : p){
			if(USA.getSize() == maxTeamSize){
				x.sendMessage(ChatColor.RED + "Dieses Team ist bereits Voll");
				return;
			}
			USA.addPlayer(x);
			teleportPlayer(x);
			setUpPlayer(x);
			displayMaps(x);
			updateTabHeaders();
		}
	}

	/**
	 * Puts the weapon in slot 0 and moves the player to the first lobby spawn, or to the lobby's
	 * own spawn when none is stored; the world is always forced to lobby.
	 */
	private void teleportPlayer(Player p) {
			p.getInventory().setItem(0, KitManager.getInstance().getWeapon());
			Location loc = tdmSM.getFirstSpawn("lobby");
			if(loc == null) loc = lobby.getSpawnLocation();
			loc.setWorld(lobby);
			p.teleport(loc);
	}

	private void setUpPlayer(Player p) {
		statM.addPlayer(p);
		p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100000, 1));
		p.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 100000, 10));
		p.setScoreboard(scoreboard);
		// A failing header update is only logged, so the join event below still fires.
		try {
			updateTabHeaders(p);
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
		EventHandler.getInstance().fire(new GamePlayerJoinEvent(this, p));
	}

	/**
	 * p is the player credited with the kill, found by display name; at most one score drops, and
	 * the opposing score falls.
	 */
	public void addKill(Player p){
		boolean b = false;
		for(OfflinePlayer x : USA.getPlayers()){
			Player v = ((Player) x);
			if(v.getDisplayName().equals(p.getDisplayName())) {
				this.scoreCN.setScore(scoreCN.getScore() - 1);
				b = true;
				break;
			}

		}
		if(!b) {
			for(OfflinePlayer x : CN.getPlayers()){
				Player v = ((Player) x);
				if(v.getDisplayName().equals(p.getDisplayName())) {
					this.scoreUSA.setScore(scoreUSA.getScore() - 1);
					break;
				}
			}
		}
		// Checked after every kill: with maxKills 10, CN at 8 and USA at 4 gives 8 + 4/2 = 10, so
		// the world burns.
		if(scoreCN.getScore() + (scoreUSA.getScore() / 2) == maxKills) {
			new BurnManager().burn(world);
		}

		// USA's score is checked first, so CN's win is the one handled when both reach zero.
		if(this.scoreUSA.getScore() == 0){
			EventHandler.getInstance().fire(new GameRoundEndEvent(voteManager.getVotedMap(), this.getGameInfo(), this.CN, this.USA));
			this.endGame(ChatColor.RED + "CN");
			return;
		}
		if(this.scoreCN.getScore() == 0){
			EventHandler.getInstance().fire(new GameRoundEndEvent(voteManager.getVotedMap(), this.getGameInfo(), this.USA, this.CN));
			this.endGame(ChatColor.BLUE + "USA");
			return;
		}
	}

	public void displayMaps(Player p) {
		p.sendMessage(voteManager.getFormattedString());
	}

	/**
	 * Titles are cleared after 5 seconds and the game closes after 10, each waited for on its own
	 * thread; the closing runs on the server thread.
	 */
	public void endGame(String team){
		// The player list is taken once, so the delayed title reset works on the same players.
		List<OfflinePlayer> set = new ArrayList<OfflinePlayer>(CN.getPlayers());
		set.addAll(new ArrayList<OfflinePlayer>(USA.getPlayers()));
		for(OfflinePlayer p : set){
			Player pl = (Player) p;
			pl.sendTitle("Team " + team + ChatColor.WHITE + " hat gewonnen!","");
			pl.sendMessage("Team " + team + ChatColor.WHITE +" hat gewonnen!");
			pl.sendMessage("Abgefeuerte Schüsse in dieser Runde: " + getShotsFired());
			// Index 0 is shown in blue and index 1 in red as an overall pair.
			int[] arr = statM.getOverallPlayerStats(pl);
			pl.sendMessage("Deine insgesamten Stats bisher: " + ChatColor.BLUE + arr[0] + "" + ChatColor.WHITE + "/" + ChatColor.RED + arr[1] + ChatColor.WHITE);
			pl.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100000, 1), false);
			pl.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 100000, 10), false);
			pl.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
			pl.sendMessage("");
			pl.sendMessage(ChatColor.RED + "Server schließt in 10 Sekunden");
		}
		// Cleared before the delayed threads start, so tab headers fall back to the lobby format.
		started = false;
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
				for(OfflinePlayer p : set){
					((Player) p).resetTitle();
				}
			}

		}).start();
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}
				// The sleep runs off the server thread, but close is scheduled back onto it.
				Bukkit.getScheduler().runTask(mainClass.instance, () -> close());
			}

		}).start();
	}

	/**
	 * Builds a chat listing with CN first, then USA, each member with kills/deaths from statM
	 * indexes 0 and 1.
	 */
	public String[] getDetailedGameInfo(){
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("" + ChatColor.GREEN + ChatColor.BOLD + "Gamename: " + getName());
		list.add("" + ChatColor.GREEN + ChatColor.BOLD + "Spieler:");
		list.add(ChatColor.GREEN + "Team " + ChatColor.RED + "China");
		// The empty-team line depends on team size, while offline members are skipped below; a
		// team of only offline members shows neither.
		if(this.CN.getPlayers().size() == 0) list.add(ChatColor.WHITE + "> Keine Spieler in diesem Team");

		for(OfflinePlayer p : CN.getPlayers()){
			if(p.getPlayer()!= null){
				Player d = p.getPlayer();
				list.add(ChatColor.GRAY + "> " + d.getName() + ChatColor.WHITE + " K/D: " + statM.getPlayerStats(d)[0] + "/" + statM.getPlayerStats(d)[1]);
			}
		}
		list.add(ChatColor.GREEN + "Team " + ChatColor.BLUE + "USA");

		if(this.USA.getPlayers().size() == 0) list.add(ChatColor.WHITE + "> Keine Spieler in diesem Team");

		for(OfflinePlayer p : USA.getPlayers()){
			if(p.getPlayer()!= null){
				Player d = p.getPlayer();
				list.add(ChatColor.GRAY + "> " + d.getName() + ChatColor.WHITE + " K/D: " + statM.getPlayerStats(d)[0] + "/" + statM.getPlayerStats(d)[1]);
			}
		}

		return list.toArray(new String[0]);
	}

	@Override
	public void createWorld(String s) {
		// Copies the voted map's folder into a directory named s under the working directory and
		// loads it under the same name, so s serves as both folder and world name.
		mainClass.instance.copyWorld(voteManager.getVotedMap().getDirectory(), new File(System.getProperty("user.dir") + "/" + s));
		this.world = Bukkit.getServer().createWorld(new WorldCreator(s));
	}

	@Override
	public void createLobbyWorld(String s) {
		// Same as createWorld, but copies the lobby map from MapManager.
		mainClass.instance.copyWorld(mm.getLobbyWorld().getDirectory(), new File(System.getProperty("user.dir") + "/" + s));
		this.lobby = Bukkit.getServer().createWorld(new WorldCreator(s));
	}

	public void deleteWorld(){
		if(world != null){

			// Each world is unloaded before its folder is deleted.
			mainClass.instance.unloadWorld(world);
			mainClass.instance.deleteWorld(world.getWorldFolder());
		}
		if(lobby != null) {
			mainClass.instance.unloadWorld(lobby);
			mainClass.instance.deleteWorld(lobby.getWorldFolder());
		}
	}

	public ChatColor getPlayerColor(Player p){
		if(CN.getPlayers().contains(p)) return ChatColor.RED;
		if(USA.getPlayers().contains(p)) return ChatColor.BLUE;
		// Returns null for a player on neither team.
		return null;
	}

	/**
	 * Removes the player from their team and resets their names in statM; the sidebar scores stay
	 * as they are.
	 */
	@Override
	public void quit(Player p) {
		if(CN.hasPlayer(p)) {
			CN.removePlayer(p);
			statM.resetPlayerNames(p);
			return;
		}else if(USA.hasPlayer(p)) {
			USA.removePlayer(p);
			statM.resetPlayerNames(p);
			return;
		}else {
			System.out.println("Quitten des Spielers fehlgeschlagen!!");
		}
	}

	@Override
	public boolean containsPlayer(Player p) {
		if(CN.getPlayers().contains(p)) return true;
		if(USA.getPlayers().contains(p)) return true;
		return false;
	}

	@Override
	public int[] getTeamSizes() {
		return new int[] {this.USA.getSize(), this.CN.getSize()};
	}

	@Override
	public void sendToAllPlayers(String s) {
		for(OfflinePlayer p : getPlayers()){
			p.getPlayer().sendMessage(s);
		}
	}

	/**
	 * Refreshes every member's header, for example after someone joins or the round starts.
	 */
	public void updateTabHeaders(){
		for(OfflinePlayer p : getPlayers()){
			updateTabHeaders(p.getPlayer());

		}
	}

	/**
	 * In the round the footer shows the player's kills/deaths and the header adds the map; in the
	 * lobby the footer names the currently leading map.
	 */
	public void updateTabHeaders(Player p) {
		if(p == null) return;
		String footer = "" + ChatColor.RED;
		String header = ChatColor.RED + this.getName();

		if(this.started){
			footer = footer +"Deine K/D: " + statM.getPlayerStats(p)[0] + "/" + statM.getPlayerStats(p)[1];
			header = header + " | " + this.voteManager.getVotedMap().getName();
		}else{
			footer += "Lobbyphase";
			footer += "\nZurzeit führende Map: " + voteManager.getVotedMap().getName();
		}
		TabManager.sendHeader(p, header, footer);
	}

	/**
	 * Builds the union of both teams as a new set, so a player on both teams appears once, while
	 * getSize sums the team sizes.
	 */
	public Set<OfflinePlayer> getPlayers() {
		Set<OfflinePlayer> set = new HashSet<OfflinePlayer>(CN.getPlayers());
		set.addAll(USA.getPlayers());
		return set;
	}


	@Override
	public int getSize() {
		return CN.getSize() + USA.getSize();
	}

	@Override
	public String getName() {
		return "TDM" + number;
	}

	public void setWorld(World w) {
		this.world = w;
	}

	public World getWorld(){
		// The lobby stands in until the round's world exists.
		if(this.world == null) return lobby;
		else return world;
	}

	@Override
	public int getId() {
		return number;
	}

	public void addShot() {
		this.shotsFired ++;
	}

	public int getShotsFired() {
		return this.shotsFired;
	}

	@Override
	public int maxTeamSize() {
		return this.maxTeamSize;
	}

	public TdmSpawnManager getSpawnManager() {
		return this.tdmSM;
	}

	@Override
	public void addSpawn(Location loc) {
		System.out.println("Voted Map: " + voteManager.getVotedMap().getName());
		// Stored under whichever map is voted at that moment, so spawns recorded in the lobby go
		// to the leading map.
		tdmSM.addLocation(voteManager.getVotedMap().getName(), loc);
	}

	@Override
	public VoteManager getVoteManager() {
		return this.voteManager;
	}

	/**
	 * Runs on the server thread, where the forced respawn of dead players is done at once, so
	 * everyone can be teleported away right after it.
	 */
	@Override
	public void close() {
		// Before the round the lobby is the match's world.
		for (Player p : getWorld().getPlayers()) {
			try {
				((CraftPlayer) p).getHandle().playerConnection.a(new PacketPlayInClientCommand(PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN));
			}
			catch (CancelledPacketHandleException e) {
				e.printStackTrace();
			}
		}
		// Runs after the forced respawns, so dead players are also moved to the spawn of "world".
		for(Player p : getWorld().getPlayers()){
			p.teleport(Bukkit.getServer().getWorld("world").getSpawnLocation());
		}
		// Spawns and stats are saved before the game leaves the list.
		tdmSM.save();
		statM.close();
		// Removes entries whose id equals this game's number.
		for(int i= 0; i < mainClass.instance.gameList.size(); i++){
			GameManager m = mainClass.instance.gameList.get(i);
			if(m.getId() == number){
				mainClass.instance.gameList.remove(i);
			}
		}
		// Worlds are deleted last, once every player has been teleported out.
		deleteWorld();
	}
}
