/*
 * Stores balances in the YAML file named by file.path and file.filename, keyed by player UUID, and
 * inherits all of its command handling from Coins_mysql. The file is read once, when the object is
 * built and not on /coins reload, and each setCoins rewrites it whole; an unknown UUID reads as 0.
 */
package de.fenverix.coinsapi.commands;

import de.fenverix.coinsapi.main.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Coins_file extends Coins_mysql {

	private final File file = new File(Main.instance.getConfig().getString("file.path"), Main.instance.getConfig().getString("file.filename"));
	private final YamlConfiguration storage = YamlConfiguration.loadConfiguration(file);

	@Override
	protected int getCoins(Player p) {
		return storage.getInt(p.getUniqueId().toString());
	}

	@Override
	protected void setCoins(Player p, int coins) {
		storage.set(p.getUniqueId().toString(), coins);
		try {
			storage.save(file);
		} catch (IOException e) {
			Main.instance.getLogger().info(Main.instance.redText("Error on saving the file."));
		}
	}
}
