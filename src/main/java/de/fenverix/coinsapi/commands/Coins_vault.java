/*
 * Stores balances in the Vault economy that the constructor puts in Main.economy; reads truncate
 * to int, and setCoins withdraws the whole balance before depositing the new amount.
 */
package de.fenverix.coinsapi.commands;

import de.fenverix.coinsapi.main.Main;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Coins_vault extends Coins_mysql {

	public Coins_vault() {
		Main.economy = Bukkit.getServicesManager().load(Economy.class);
	}

	@Override
	protected int getCoins(Player p) {
		return (int) Main.economy.getBalance(p);
	}

	@Override
	protected void setCoins(Player p, int coins) {
		Main.economy.withdrawPlayer(p, Main.economy.getBalance(p));
		Main.economy.depositPlayer(p, coins);
	}
}
