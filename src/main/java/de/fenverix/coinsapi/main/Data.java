/*
 * Holds the plugin's startup steps, which Main calls in order: start an asynchronous version
 * check, write config defaults, pick and prepare a storage backend, then bind the /coins command
 * and register the join listener. Every step works through the shared static Main.instance, so
 * Main must set that field before any of these runs. The config key Setup.storage decides both the
 * storage setup and the command executor. The update check writes updated and newestVer on the
 * instance, and the join listener reads them later.
 */
package de.fenverix.coinsapi.main;

import de.fenverix.coinsapi.api.CoinsAPI_MySQL;
import de.fenverix.coinsapi.commands.Coins_file;
import de.fenverix.coinsapi.commands.Coins_mysql;
import de.fenverix.coinsapi.commands.Coins_vault;
import de.fenverix.coinsapi.listener.Join;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class Data{
		/**
		 * Called before anything reads config values, so storage and command choice see these
		 * defaults on a fresh install. The header embeds newestVer as it stands when this runs;
		 * the update check may or may not have replaced it yet.
		 */
		public static void onConfig(){
		Main.instance.getConfig().options().header("#\n"
				+ "# CoinsAPI | Config\n"
				+ "#        v" + Main.instance.newestVer + "\n"
				+ "# \ufffd AcmeStudio - by JaneDoe | Support https://support.example/\n#"
				);
		
// Infos

		Main.instance.getConfig().addDefault("Setup.storage", "MySQL");
		Main.instance.getConfig().addDefault("Setup.currency", "Coin");

// MySQL

		Main.instance.getConfig().addDefault("MySQL.host", "hostname");
		Main.instance.getConfig().addDefault("MySQL.port", "3306");
		Main.instance.getConfig().addDefault("MySQL.database", "database");
		Main.instance.getConfig().addDefault("MySQL.user", "user");
		Main.instance.getConfig().addDefault("MySQL.password", "password");

// File

		Main.instance.getConfig().addDefault("file.path", "plugins/CoinsAPI/");
		Main.instance.getConfig().addDefault("file.filename", "Storage.yml");
		
// Messages

		Main.instance.getConfig().addDefault("Message.prefix", "&cCoins &c> ");
		Main.instance.getConfig().addDefault("Message.noPermissions", "&cYou don't have the Permission to do that.");
		Main.instance.getConfig().addDefault("Message.addCoins", "&aYou have add &c%player %coins Coins&a.");
		Main.instance.getConfig().addDefault("Message.removeCoins", "&aYou have remove &c%player %coins Coins&a.");
		Main.instance.getConfig().addDefault("Message.payCoins", "&cYou payed &c%player %coins Coins&a.");
		Main.instance.getConfig().addDefault("Message.notEnughCoins", "&cYou doesn't have enough Coins.");
		Main.instance.getConfig().addDefault("Message.setCoins", "&aYou have set &c%player %coins Coins&a.");
		Main.instance.getConfig().addDefault("Message.ownCoins", "&aYou have &c%coins Coins&a.");
		Main.instance.getConfig().addDefault("Message.otherCoins", "&c%player &ahave &c%coins Coins&a.");
		Main.instance.getConfig().addDefault("Message.paySelf", "&cYou can't pay coins to your self.");
		Main.instance.getConfig().addDefault("Message.tomanyCharacters", "&cYou use to many Characters.");
		Main.instance.getConfig().addDefault("Message.useNumber", "&cYou must use a Number");
		Main.instance.getConfig().addDefault("Message.falseUsageSet", "&cfalse Usage: /coins set <player> <amount>");
		Main.instance.getConfig().addDefault("Message.falseUsageAdd", "&cfalse Usage: /coins add <player> <amount>");
		Main.instance.getConfig().addDefault("Message.falseUsageRemove", "&cfalse Usage: /coins remove <player> <amount>");
		Main.instance.getConfig().addDefault("Message.falseUsagePay", "&cfalse Usage: /coins pay <player> <amount>");
		Main.instance.getConfig().addDefault("Message.playerNotExist", "&cThis player doesn't exist.");
		Main.instance.getConfig().addDefault("Message.reload", "&aCoinsAPI reloaded!");

		Main.instance.getConfig().addDefault("Message.help-01", "&7=========================");
		Main.instance.getConfig().addDefault("Message.help-02", " ");
		Main.instance.getConfig().addDefault("Message.help-03", "&c/coins &7- &8see your own Coins");
		Main.instance.getConfig().addDefault("Message.help-04", "&c/coins <player> &7- &8see players Coins");
		Main.instance.getConfig().addDefault("Message.help-05", "&c/coins pay <player> <amount> &7- &8pay Coins to a player");
		Main.instance.getConfig().addDefault("Message.help-06", "&c/coins add <player> <amount> &7- &8add Coins to a player");
		Main.instance.getConfig().addDefault("Message.help-07", "&c/coins set <player> <amount> &7- &8set Coins from a player");
		Main.instance.getConfig().addDefault("Message.help-08", "&c/coins remove <player> <amount> &7- &8remove Coins from a player");
		Main.instance.getConfig().addDefault("Message.help-09", " ");
		Main.instance.getConfig().addDefault("Message.help-10", "&7=========================");
		
		// With copyDefaults on, saving writes only the missing keys into config.yml and keeps
		// values the server owner has already set; reloading then re-reads the file from disk.
		Main.instance.getConfig().options().copyDefaults(true);
		Main.instance.saveConfig();
		Main.instance.reloadConfig();
		}
		
		/**
		 * Runs off the main server thread so the network request can't stall startup; its result
		 * only changes fields on the instance and does not block or redo the later steps.
		 */
		public static void getUpdate() {
			new BukkitRunnable() {
				@Override
				public void run() {
					try {
						URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=47348");
						URLConnection con = url.openConnection();
						if(con != null) {
						// Try-with-resources closes the reader even when reading fails; read
						// errors are only printed, so startup is not affected.
						try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
							String input;
							while ((input = br.readLine()) != null) {
							// Each returned line is trimmed and compared, ignoring case, with the
							// version in the plugin description; any mismatch counts as a newer
							// release, for example a response of "1.8" against "1.7".
							if(!input.trim().equalsIgnoreCase(Main.instance.getDescription().getVersion().trim())) {
							Main.instance.getLogger().info(Main.instance.greenText("A new version of CoinsAPI is available."));
							Main.instance.getLogger().info(Main.instance.greenText("https://www.spigotmc.org/resources/47348/"));
							// These fields are what the join listener checks when a permitted
							// player joins.
							Main.instance.updated = false;
							Main.instance.newestVer = input.trim();
							}
							}
						} catch (IOException e) {
						e.printStackTrace();
						}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.runTaskAsynchronously(Main.instance);

		}
		
		/**
		 * Matches Setup.storage without regard to case, so "mysql" or "FILE" also work; the same
		 * three values are tested in registerCommands, which must stay in step with this method.
		 */
		public static void chooseStorage() {
			if (Main.instance.getConfig().getString("Setup.storage").equalsIgnoreCase("MySQL")) {
				Main.instance.getLogger().info(Main.instance.greenText("You use as storage Type: MySQL."));
				CoinsAPI_MySQL.connectMySQL();
	
			} else if (Main.instance.getConfig().getString("Setup.storage").equalsIgnoreCase("file")) {
				Main.instance.getLogger().info(Main.instance.greenText("You use as storage Type: file."));
		
				try {
					File file = new File(Main.instance.getConfig().getString("file.path"),
							Main.instance.getConfig().getString("file.filename"));
					// Loading a file that doesn't exist gives an empty configuration, so the save
					// below is what creates the storage file on first start.
					YamlConfiguration storage = YamlConfiguration.loadConfiguration(file);
					
					storage.options().header("#\n"
							+ "# CoinsAPI | Storage\n"
							+ "#        v" + Main.instance.newestVer + "\n"
							+ "# by JaneDoe | Support https://support.example/\n#"
							);
					try {
						// Saving at once writes the header and makes sure the file exists before
						// the file-based commands use it.
						storage.save(file);
						Main.instance.getLogger().info(Main.instance.greenText("Loading form file was Sucessfull."));
					} catch (IOException e) {
						Main.instance.getLogger().info(Main.instance.redText("Error on creating a file."));
					}
		
				} catch (Exception e) {
					Main.instance.getLogger().info(Main.instance.redText("Error on creating a file."));
				}
		
			} else if (Main.instance.getConfig().getString("Setup.storage").equalsIgnoreCase("Vault")) {
	
				// Only a log line here; the Vault backend's setup lies in the executor bound in
				// registerCommands.
				Main.instance.getLogger().info(Main.instance.greenText("You use as storage Type: Vault."));
		
			} else {
				// An unknown value is just logged, and startup carries on without any backend.
				Main.instance.getLogger().info(Main.instance.redText("Please use as storage Type MySQL, file or Vault (instable). Your entry: " + Main.instance.getConfig().getString("Setup.storage")));
			}
		}
		
		public static void registerListener() {
		Bukkit.getPluginManager().registerEvents(new Join(), Main.instance);
		}

		/**
		 * For any value other than the three backends, no executor is set for /coins.
		 */
		public static void registerCommands() {
			if (Main.instance.getConfig().getString("Setup.storage").equalsIgnoreCase("MySQL")) {
				Main.instance.getCommand("coins").setExecutor(new Coins_mysql());
				
		
			} else if (Main.instance.getConfig().getString("Setup.storage").equalsIgnoreCase("file")) {
				Main.instance.getCommand("coins").setExecutor(new Coins_file());
		
			} else if (Main.instance.getConfig().getString("Setup.storage").equalsIgnoreCase("Vault")) {
				Main.instance.getCommand("coins").setExecutor(new Coins_vault());
		
			}
		}
		
}
