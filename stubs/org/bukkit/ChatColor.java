// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GRAY('7'), BLUE('9'), GREEN('a'), RED('c'), WHITE('f'), BOLD('l');

	public static final char COLOR_CHAR = '\u00a7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-orA-FK-OR])", "" + COLOR_CHAR);
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll(COLOR_CHAR + ".", "");
	}
}
