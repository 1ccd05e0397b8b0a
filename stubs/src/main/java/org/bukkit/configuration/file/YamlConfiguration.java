/* Stand-in for Bukkit's YamlConfiguration, read and written by SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<String, Object> data = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private String header = "";
	private boolean copyDefaults;

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			// Invalid YAML throws out of here, whereas Bukkit logs it and returns an empty
			// configuration.
			Map<String, Object> data = new Yaml().load(Files.readString(file.toPath()));
			config.data = data != null ? data : config.data;
		} catch (IOException e) {
			// a missing file is empty
		}
		return config;
	}

	public YamlConfiguration options() { return this; }

	public void header(String header) { this.header = "# " + header.replace("\n", "\n# ") + "\n"; }

	public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	private Object find(String path) {
		Object value = data;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = find(path);
		value = value != null ? value : defaults.get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * Ignores added defaults, unlike Bukkit's getInt, which falls back to them.
	 */
	public int getInt(String path) { return find(path) instanceof Number number ? number.intValue() : 0; }

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> map = data;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		map.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		if (copyDefaults) {
			defaults.forEach((path, value) -> {
				if (find(path) == null) {
					set(path, value);
				}
			});
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), header + new Yaml(options).dump(data));
	}
}
