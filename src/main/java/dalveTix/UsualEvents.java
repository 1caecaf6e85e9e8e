/*
 * Supplies tab completion for two commands. "vote" offers the map names of the sender's current
 * game. "join" offers the names of every game in the plugin's game list. Both require the sender
 * to be a player. Any other case returns null, which leaves Bukkit to use its default completion.
 */
package dalveTix;

import gamemodes.GameManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.melsalia.mainClass;
import net.melsalia.maps.VoteManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class UsualEvents implements Listener, TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player in a game has maps to vote for.
		if (cmd.getName().equalsIgnoreCase("vote") && sender instanceof Player && mainClass.instance.getManagerByPlayer((Player) sender) != null) {
			Set<VoteManager.Vote> set = mainClass.instance.getManagerByPlayer((Player) sender).getVoteManager().maps;
			List<String> list = new ArrayList<>();
			for (VoteManager.Vote v : set) {
				list.add(v.getMap().getName());
			}
			return list;
		}
		if (cmd.getName().equalsIgnoreCase("join")) {
			// The suggestions are the full game list no matter what has been typed so far.
			if (args[0] != null) {
				if (sender instanceof Player) {
					List<GameManager> glist = mainClass.instance.gameList;
					List<String> list = new ArrayList<>();
					for (GameManager g : glist) {
						list.add(g.getName());
					}
					return list;
				}
			}
		}
		return null;
	}

}
