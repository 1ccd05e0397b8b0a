/*
 * Answers /coins by checking the arguments in a fixed order, and each failed check sends its own
 * configured message. Only a well-formed add, set, remove or pay reaches change, which then
 * reports an unknown target. Every balance read or write goes through getCoins and setCoins, so a
 * subclass swaps the storage without touching this logic.
 */
package de.fenverix.coinsapi.commands;

import de.fenverix.coinsapi.api.CoinsAPI_MySQL;
import de.fenverix.coinsapi.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** /coins for every storage; Coins_file and Coins_vault override getCoins and setCoins. */
public class Coins_mysql implements CommandExecutor {

	protected int getCoins(Player p) {
		return CoinsAPI_MySQL.getCoins(p.getUniqueId());
	}

	protected void setCoins(Player p, int coins) {
		CoinsAPI_MySQL.setCoins(p.getUniqueId(), coins);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// An empty sub when there are no arguments lets the later string checks run without
		// reading args[0].
		String sub = args.length == 0 ? "" : args[0].toLowerCase();
		if (args.length == 0 && sender instanceof Player) {
			send(sender, "ownCoins", sender.getName(), getCoins((Player) sender));
		} else if (args.length == 0 || sub.equals("help") || (sub.equals("pay") && !(sender instanceof Player))) {
			for (int i = 1; i <= 10; i++) {
				// %02d gives the keys Message.help-01 to help-10, and each of them must be set.
				sender.sendMessage(Main.instance.getConfig().getString(String.format("Message.help-%02d", i)).replace("&", "§"));
			}
		} else if (!sub.matches("pay|add|set|remove|reload")) {
			Player target = Bukkit.getPlayer(args[0]);
			if (target == null) {
				send(sender, "playerNotExist", "", 0);
			} else {
				send(sender, "otherCoins", target.getName(), getCoins(target));
			}
		} else if (!sub.equals("pay") && !sender.hasPermission("CoinsAPI.*")) {
			send(sender, "noPermissions", "", 0);
		} else if (sub.equals("reload")) {
			Main.instance.reloadConfig();
			send(sender, "reload", "", 0);
		} else if (args.length != 3) {
			// For example, sub add reads the key falseUsageAdd.
			send(sender, "falseUsage" + Character.toUpperCase(sub.charAt(0)) + sub.substring(1), "", 0);
		} else if (args[2].length() > 9) {
			send(sender, "tomanyCharacters", "", 0);
		} else if (!args[2].matches("[0-9]+")) {
			send(sender, "useNumber", "", 0);
		} else {
			change(sender, sub, Bukkit.getPlayer(args[1]), Integer.parseInt(args[2]));
		}
		return true;
	}

	private void change(CommandSender sender, String sub, Player target, int amount) {
		if (target == null) {
			send(sender, "playerNotExist", "", 0);
		} else if (!sub.equals("pay")) {
			// set stores the amount, while add and remove shift the current balance, so a balance
			// of 30 followed by remove 50 is stored as -20.
			setCoins(target, sub.equals("set") ? amount : getCoins(target) + (sub.equals("add") ? amount : -amount));
			send(sender, sub + "Coins", target.getName(), amount);
		} else if (target.equals(sender)) {
			send(sender, "paySelf", "", 0);
		} else if (getCoins((Player) sender) < amount) {
			send(sender, "notEnughCoins", "", 0);
		} else {
			setCoins((Player) sender, getCoins((Player) sender) - amount);
			setCoins(target, getCoins(target) + amount);
			send(sender, "payCoins", target.getName(), amount);
		}
	}

	private static void send(CommandSender sender, String key, String player, int coins) {
		sender.sendMessage((Main.instance.getConfig().getString("Message.prefix") + Main.instance.getConfig().getString("Message." + key))
				.replace("&", "§").replace("%player", player).replace("%coins", String.valueOf(coins)));
	}
}
