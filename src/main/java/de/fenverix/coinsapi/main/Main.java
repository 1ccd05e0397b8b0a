/*
 * Plugin entry point: onEnable publishes this instance in a static field that the other classes
 * read, then runs the startup steps defined in Data.
 */
package de.fenverix.coinsapi.main;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static Main instance;
	public static Economy economy;
	public boolean updated = true;
	public String newestVer = "1.7";
	public String thisVer = "1.7";
	public String supported = "1.8.x - 1.12.x";


	@Override
	public void onEnable() {
		instance = this;
		StartUp();
	}
	
	/**
	 * Config defaults must be written before storage and command setup read Setup.storage; the
	 * update check is started first but finishes asynchronously.
	 */
	public void StartUp() {
		Data.getUpdate();
		getLogger().info(greenText("CoinsAPI was Enabled"));
		Data.onConfig();
		Data.chooseStorage();
		Data.registerCommands();
		Data.registerListener();
		}

	
	
	/**
	 * Wraps the message in ANSI escape codes that color console output and reset the color
	 * afterward; redText works the same way.
	 */
	public String greenText(String msg) {
		return "\033[32;1m" + msg + "\033[0;m";
	}
	
	public String redText(String msg) {
		return "\033[31;1m" + msg + "\033[0;m";
	}
}
