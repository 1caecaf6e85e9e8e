// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Loads the plugins whose plugin.yml is on the classpath, keeps their listeners and calls events in priority order. */
public class PluginManager {
	private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	static class Handler {
		JavaPlugin plugin;
		Listener listener;
		Method method;
		int priority;
	}

	@SuppressWarnings("unchecked")
	public void loadPlugins() throws Exception {
		Enumeration<URL> urls = getClass().getClassLoader().getResources("plugin.yml");
		while(urls.hasMoreElements()) {
			Map<String, Object> yml;
			try(InputStream in = urls.nextElement().openStream()) {
				yml = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
			Map<String, PluginCommand> commands = new LinkedHashMap<>();
			Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.get("commands");
			if(cmds != null) {
				for(Map.Entry<String, Map<String, Object>> e : cmds.entrySet()) {
					Map<String, Object> c = e.getValue() == null ? Collections.emptyMap() : e.getValue();
					List<String> aliases = c.get("aliases") == null ? new ArrayList<>() : (List<String>) c.get("aliases");
					commands.put(e.getKey().toLowerCase(), new PluginCommand(e.getKey(), (String) c.get("usage"), aliases, plugin));
				}
			}
			plugin.init((String) yml.get("name"), commands);
			plugins.add(plugin);
			// Unlike Bukkit, where loading plugins and enabling them are separate steps and onLoad
			// runs first, this stub enables each plugin as soon as it loads and never calls
			// onLoad.
			enablePlugin(plugin);
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		Server.log("[" + plugin.getName() + "] Enabling " + plugin.getName());
		plugin.setEnabled(true);
		try {
			plugin.onEnable();
		}
		catch(Throwable t) {
			Server.log("Error occurred while enabling " + plugin.getName());
			t.printStackTrace(System.out);
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		if(!plugin.isEnabled()) return;
		Server.log("[" + plugin.getName() + "] Disabling " + plugin.getName());
		plugin.setEnabled(false);
		try {
			plugin.onDisable();
		}
		catch(Throwable t) {
			Server.log("Error occurred while disabling " + plugin.getName());
			t.printStackTrace(System.out);
		}
		// Only the event handlers are dropped here; Bukkit also cancels the plugin's scheduled
		// tasks when it disables it.
		handlers.removeIf(h -> h.plugin == plugin);
	}

	public void disablePlugins() {
		for(JavaPlugin p : plugins)
			disablePlugin(p);
	}

	/** The command of that name or alias, of any plugin. */
	public PluginCommand getCommand(String label) {
		for(JavaPlugin p : plugins)
			for(PluginCommand c : p.getCommands().values())
				if(c.getName().equalsIgnoreCase(label) || c.getAliases().stream().anyMatch(label::equalsIgnoreCase)) return c;
		return null;
	}

	/**
	 * Bukkit throws if the plugin is not enabled; this stub registers anyway.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method m : listener.getClass().getMethods()) {
			EventHandler eh = m.getAnnotation(EventHandler.class);
			if(eh == null || m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
			Handler h = new Handler();
			h.plugin = plugin;
			h.listener = listener;
			h.method = m;
			h.priority = eh.priority().ordinal();
			handlers.add(h);
		}
	}

	/** Each handler in priority order; one that throws is printed and the next still called. */
	public <T extends Event> T callEvent(T event) {
		List<Handler> list = new ArrayList<>();
		for(Handler h : handlers)
			if(h.method.getParameterTypes()[0].isInstance(event)) list.add(h);
		list.sort(Comparator.comparingInt(h -> h.priority));
		for(Handler h : list) {
			try {
				h.method.invoke(h.listener, event);
			}
			catch(InvocationTargetException | IllegalAccessException e) {
				Server.log("Could not pass event " + event.getEventName() + " to " + h.plugin.getName());
				(e.getCause() != null ? e.getCause() : e).printStackTrace(System.out);
			}
		}
		// Bukkit's callEvent returns nothing; this stub hands back the event.
		return event;
	}
}
