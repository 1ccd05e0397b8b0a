/* Stand-in for Bukkit's BukkitRunnable. */
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskAsynchronously(Object plugin) {
		new Thread(this).start();
	}
}
