/* Stand-in for Bukkit's static access and ServicesManager; its main stands in for the server, reading the lines the README names. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
	private static PluginManager pluginManager;
	private static ServicesManager servicesManager;
	private static final Map<String, Player> players = new HashMap<>();

	public static PluginManager getPluginManager() { return pluginManager; }

	public static ServicesManager getServicesManager() { return servicesManager; }

	/**
	 * Exact, case-insensitive lookup only, unlike Bukkit's getPlayer, which also accepts a unique
	 * name prefix.
	 */
	public static Player getPlayer(String name) { return players.get(name.toLowerCase()); }

	public static class ServicesManager extends HashMap<Class<?>, Object> {
		public <T> T load(Class<T> service) { return service.cast(get(service)); }
	}

	public static void main(String[] args) throws Exception {
		players.clear();
		pluginManager = new PluginManager();
		servicesManager = new ServicesManager();
		servicesManager.put(Economy.class, new Economy());
		Map<String, Object> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		var plugin = (JavaPlugin) Class.forName(yml.get("main").toString()).getConstructor().newInstance();
		plugin.init(yml);
		plugin.onEnable();
		CommandSender console = () -> "console";
		var in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" ");
			try {
				if (words[0].equals("join")) {
					var player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
					players.put(words[1].toLowerCase(), player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				} else {
					var sender = words[0].equals("console") ? console : getPlayer(words[0]);
					var command = plugin.getCommand(words[1]);
					// No permission check here; Bukkit would also fall back to the plugin's
					// onCommand where no executor is set.
					command.getExecutor().onCommand(sender, command, words[1], Arrays.copyOfRange(words, 2, words.length));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
