/*
 * Tells players with the CoinsAPI.* permission, as they join, that a newer release exists, using
 * the flag and version that Data's asynchronous update check stores on the plugin instance.
 */
package de.fenverix.coinsapi.listener;

import de.fenverix.coinsapi.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener{

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (e.getPlayer().hasPermission("CoinsAPI.*")) {
			// The flag stays true unless the update check found a different version, so nothing is
			// sent then.
			if(Main.instance.updated == false) {
				// The configured prefix has & turned into § so its color codes show in chat.
				e.getPlayer().sendMessage(Main.instance.getConfig().getString("Message.prefix").replace("&", "§") + "§aA new version of CoinsAPI is available (" + Main.instance.newestVer + ").\n§bhttps://www.spigotmc.org/resources/47348/");
			}
		}
	}
}
