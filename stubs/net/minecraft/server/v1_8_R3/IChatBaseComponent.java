// Stand-in for the Minecraft server 1.8.8 internals (net.minecraft.server.v1_8_R3, served by no registry): only what the plugin calls.
package net.minecraft.server.v1_8_R3;

public class IChatBaseComponent {
	private final String text;

	IChatBaseComponent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public static class ChatSerializer {
		/** Reads the text of a component such as {"text": "..."}, where a backslash escapes the character after it. */
		public static IChatBaseComponent a(String json) {
			int colon = json.indexOf(':', json.indexOf("\"text\""));
			return new IChatBaseComponent(json.substring(json.indexOf('"', colon) + 1, json.lastIndexOf('"')).replaceAll("\\\\(.)", "$1"));
		}
	}
}
