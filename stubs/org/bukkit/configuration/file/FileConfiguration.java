// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A plugin's config.yml: values read from the file, defaults from the jar's config.yml, paths such as "Games.lobby_countdown". */
public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public class Options {
		boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public void load(File file, InputStream defaultsIn) throws IOException {
		if(defaultsIn != null)
			defaults = read(new InputStreamReader(defaultsIn, StandardCharsets.UTF_8));
		if(file.exists())
			values = read(new FileReader(file));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> read(Reader r) throws IOException {
		try(Reader reader = r) {
			Object o = new Yaml().load(reader);
			return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
		}
	}

	/** Writes the values, and the defaults they lack when copyDefaults is set. */
	public void save(File file) throws IOException {
		Map<String, Object> out = options.copyDefaults ? merge(defaults, values) : values;
		file.getParentFile().mkdirs();
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(FileWriter w = new FileWriter(file)) {
			new Yaml(o).dump(out, w);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
		Map<String, Object> m = new LinkedHashMap<>(base);
		for(Map.Entry<String, Object> e : over.entrySet()) {
			if(e.getValue() instanceof Map && m.get(e.getKey()) instanceof Map)
				m.put(e.getKey(), merge((Map<String, Object>) m.get(e.getKey()), (Map<String, Object>) e.getValue()));
			else
				m.put(e.getKey(), e.getValue());
		}
		return m;
	}

	public Object get(String path) {
		Object o = find(values, path);
		return o != null ? o : find(defaults, path);
	}

	@SuppressWarnings("unchecked")
	private static Object find(Map<String, Object> map, String path) {
		Object o = map;
		for(String key : path.split("\\.")) {
			if(!(o instanceof Map)) return null;
			o = ((Map<String, Object>) o).get(key);
		}
		return o;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	/**
	 * A value of another type gives 0 here, where Bukkit falls back to the default's number.
	 */
	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	/**
	 * A value that is not a boolean gives false here, where Bukkit falls back to the default's
	 * boolean.
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
