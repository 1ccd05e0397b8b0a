/* Stand-in for Bukkit's JavaPlugin and PluginDescriptionFile; the server hands in plugin.yml. Data folder: plugins/NAME/. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private Description description;
	private File configFile;
	private YamlConfiguration config;
	private final Map<Object, Command> commands = new HashMap<>();

	public void init(Map<String, Object> yml) {
		description = new Description(yml);
		configFile = new File("plugins/" + yml.get("name"), "config.yml");
		reloadConfig();
		((Map<?, ?>) yml.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
	}

	public abstract void onEnable();

	public YamlConfiguration getConfig() { return config; }

	/**
	 * Unlike Bukkit, this does not set the jar's own config.yml as defaults.
	 */
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile); }

	public void saveConfig() {
		try {
			config.save(configFile);
		} catch (IOException e) {
			getLogger().severe(e.toString());
		}
	}

	/**
	 * A plain logger, unlike Bukkit's PluginLogger, which prefixes each record with the plugin
	 * name.
	 */
	public Logger getLogger() { return Logger.getLogger(description.yml.get("name").toString()); }

	public Description getDescription() { return description; }

	public Command getCommand(String name) { return commands.get(name); }

	public record Description(Map<String, Object> yml) {
		public String getVersion() { return yml.get("version").toString(); }
	}
}
