/* Stand-in for Bukkit's Player, with the UUID of an offline-mode server. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public record Player(String getName, List<String> permissions) implements CommandSender {
	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName).getBytes()); }
}
