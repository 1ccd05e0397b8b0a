/* Stand-in for Vault's Economy: balances in memory, as an economy plug-in keeps them. */
package net.milkbowl.vault.economy;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class Economy extends HashMap<Player, Double> {
	public double getBalance(Player player) { return getOrDefault(player, 0.0); }

	public void depositPlayer(Player player, double amount) { merge(player, amount, Double::sum); }

	public void withdrawPlayer(Player player, double amount) { depositPlayer(player, -amount); }
}
