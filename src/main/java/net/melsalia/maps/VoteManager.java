/*
 * Runs a map vote. randomiseMaps fills maps with up to two distinct non-lobby entries from
 * MapManager, and vote lets each player count once for an offered map. getFormattedString and
 * getVotedMap rank the entries by count, highest first, and each Vote reads its manager's shared
 * total when formatting.
 */
package net.melsalia.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.melsalia.mainClass;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class VoteManager {


  public Set<Vote> maps = new HashSet<Vote>();

  /**
   * Players who have already voted; this is checked before any count changes.
   */
  private List<Player> players = new ArrayList<Player>();

  /**
   * Total of all accepted votes, shown as the denominator in Vote.toString; as a byte it wraps to
   * -128 after 127.
   */
  private byte votes = 0;

  public void addMap(String name) {
    // getInstance reloads the map list, then the name is matched case-insensitively; an unknown
    // name leaves m null, so Vote.hashCode throws NullPointerException during add.
    Map m = MapManager.getInstance().getMap(name);
    maps.add(new Vote(m, this));
  }

  /**
   * Removes the lobby from the manager's list, then draws until two distinct maps are offered, or
   * every map when there are fewer.
   */
  public void randomiseMaps() {
    List<Map> list = MapManager.getInstance().getMapList();

    Random r = new Random();

    for(Map m : list) {
      if(m.getName().equalsIgnoreCase("lobby")) {
        // Breaking right after the removal keeps the for-each from throwing
        // ConcurrentModificationException; the next getInstance call replaces this list anyway.
        list.remove(m);
        break;
      }
    }

    // Stops at two entries or once every remaining map is offered: with one non-lobby map it adds
    // that map and ends, and with none it never runs.
    while (maps.size() <= 1 && maps.size() < list.size()) {
      Map m = list.get(r.nextInt(list.size()));
      boolean contains = false;

      for (Vote v : this.maps) {
        if (v.getMap().getName().equals(m.getName()))
          contains = true;
      }

      if (!contains) {
        addMap(m.getName());
      }
    }
  }

  public String[] getFormattedString() {
    List<String> list = new ArrayList<String>();

    list.add("");
    list.add(ChatColor.DARK_GREEN + "Bisherige Votes:");

    List<Vote> sorted = new ArrayList<>(this.maps);
    Collections.sort(sorted, new Comparator<Vote>() {
      public int compare(Vote o1, Vote o2) {
        // The arguments are swapped to sort by count descending; ties keep the set's iteration
        // order.
        return Integer.compare(o2.getVotes(), o1.getVotes());
      }});

    for (int i = 0; i < sorted.size(); i++) {
      list.add(ChatColor.RED + "" + (i + 1) + ". " + sorted.get(i).toString());
    }

    list.add(ChatColor.DARK_GREEN + "Vote mit /vote <Mapname>");
    list.add("");

    return list.toArray(new String[1]);
  }

  public Map getVotedMap() {
    List<Vote> sorted = new ArrayList<>(this.maps);
    Collections.sort(sorted, new Comparator<Vote>() {
      public int compare(Vote o1, Vote o2) {
        return Integer.compare(o2.getVotes(), o1.getVotes());
      }});

    // Throws IndexOutOfBoundsException when no maps are offered.
    return sorted.get(0).getMap();
  }

  public boolean vote(Player p, String name) {
    // Any repeat vote is refused, whatever map it names, and the message quotes the newly
    // requested name.
    if (this.players.contains(p)) {
      p.sendMessage(ChatColor.RED + "Du hast schon für " + name + " gevoted!");
      return false;
    }
    for (Vote v : this.maps) {
      if (v.getMap().getName().equalsIgnoreCase(name)) {
        v.addVote();
        this.votes++;
        this.players.add(p);
        mainClass.instance.getManagerByPlayer(p).updateTabHeaders();
        return true;
      }
    }

    p.sendMessage(ChatColor.RED + "Diese Map steht nicht zur Auswahl");
    return false;
  }

  public static class Vote {

    private Map map;

    private byte votes = 0;

    private VoteManager manager;

    public Vote(Map m, VoteManager parent) {

      this.map = m;
      this.manager = parent;
    }

    public Map getMap() {
      return this.map;
    }

    public void setMap(Map map) {
      this.map = map;
    }

    public byte getVotes() {
      return this.votes;
    }

    public void setVotes(byte votes) {
      this.votes = votes;
    }

    public void setVotes(int i) {
      // Converts through the decimal string, so a 128th vote on one map throws
      // NumberFormatException from addVote instead of wrapping.
      this.setVotes(Byte.valueOf(Integer.toString(i)));
    }

    public void addVote() {
      this.setVotes(this.getVotes() + 1);
    }

    public String toString() {
      // For example, "MyMap: Votes 2/5" when this map has 2 of the 5 votes cast.
      return this.map.getName() + ": Votes " + this.votes + "/" + this.manager.votes;
    }

    /**
     * Equal votes have the same map name, and the name alone keeps the hash fixed while votes are
     * counted.
     */
    @Override
    public int hashCode() {
      return this.getMap().getName().hashCode();
    }

    @Override
    public boolean equals(Object o) {
      System.out.println("yee");
      if (o instanceof Vote) {
        Vote v = (Vote) o;

        if (v.getMap().getName().equals(this.getMap().getName())) {
          if (v.getVotes() == this.getVotes()) {
            return true;
          }
        }
      }

      return false;
    }
  }

}
