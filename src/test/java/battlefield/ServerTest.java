package battlefield;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gamemodes.TdmManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import net.melsalia.mainClass;
import net.melsalia.maps.MapManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the plugin in the stand-in server, in a new server folder under target/ holding a Lobby
 * and two maps with their spawns, and feeds it console lines.
 */
public abstract class ServerTest {
	protected Path dir;
	private boolean running;

	@BeforeEach
	void folder() throws IOException {
		Files.createDirectories(Paths.get("target"));
		dir = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "server");
		write("plugins/Battlefield/maps.txt", map("Lobby") + map("Forest") + map("Desert"));
		write("plugins/Battlefield/spawns.csv", "-lobby\n5;65;5\n-Forest\n10;64;10\n20;64;20;90.0;10.0\n-Desert\n30;64;30\n");
	}

	static String map(String name) throws IOException {
		return "-Map:\n\tFile: /maps/" + name.toLowerCase() + "\n\tName: " + name + "\n\tDescription: Karte " + name + "\n";
	}

	/** Starts the server with a 1 s lobby countdown; the lines are added to config.yml. */
	protected void boot(String... config) throws Exception {
		write("plugins/Battlefield/config.yml", "Games:\n  lobby_countdown: 1\n" + String.join("\n", config) + "\n");
		for(String m : new String[] { "lobby", "forest", "desert" })
			write("maps/" + m + "/level.dat", m);
		restart();
	}

	protected void restart() throws Exception {
		System.setProperty("user.dir", dir.toString());
		Field f = MapManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		Main.start();
		running = true;
	}

	/** Players leave first, so no match of this test goes on in the next one. */
	@AfterEach
	void tearDown() throws Exception {
		if(!running) return;
		for(Player p : Bukkit.getOnlinePlayers())
			run(p.getName() + " quit");
		stop();
	}

	/** The console's stop, and the matches' closing. */
	protected void stop() throws Exception {
		Main.stop();
		running = false;
		Thread.sleep(300);
	}

	/** Two players in match TDM1 with the kill limit, Alice in USA, Bob in CN, once its round runs. */
	protected void round(int kills) throws Exception {
		boot("min_player_game_start: 1");
		run("login Alice", "login Bob", "Alice /start TDM " + kills, "Alice /join TDM1 usa", "Bob /join TDM1 cn");
		waitFor(() -> p("Bob").getOpenInventory() != null);
	}

	protected void run(String... lines) throws Exception {
		for(String l : lines)
			Main.line(l);
	}

	protected Player p(String name) {
		return Bukkit.getServer().getPlayer(name);
	}

	protected boolean got(String name, String text) {
		return p(name).getReceived().stream().anyMatch(s -> s.contains(text));
	}

	/** The name of the gun in slot 0, without colors. */
	protected String gun(String name) {
		return ChatColor.stripColor(p(name).getInventory().getItem(0).getItemMeta().getDisplayName());
	}

	protected TdmManager match() {
		return (TdmManager) mainClass.instance.gameList.get(0);
	}

	protected void waitFor(BooleanSupplier c) throws InterruptedException {
		for(int i = 0; i < 200 && !c.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(c.getAsBoolean());
	}

	protected Path file(String name) {
		return dir.resolve(name);
	}

	protected void write(String name, String text) throws IOException {
		Files.createDirectories(file(name).getParent());
		Files.write(file(name), text.getBytes(UTF_8));
	}

	protected String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name)), UTF_8);
	}
}
