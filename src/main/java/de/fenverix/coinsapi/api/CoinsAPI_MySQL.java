/*
 * Keeps each player's coins in a MySQL table named coins, one row per UUID string, over one static
 * connection that every caller shares. connectMySQL has to run first, because getCoins and
 * setCoins prepare their statements on con. Any SQLException is only logged in red, so callers get
 * 0 or no change rather than an exception.
 */
package de.fenverix.coinsapi.api;

import de.fenverix.coinsapi.main.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

public class CoinsAPI_MySQL {
	
	public static Connection con;

	public static void connectMySQL() {
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + Main.instance.getConfig().getString("MySQL.host") + ":"
					+ Main.instance.getConfig().getString("MySQL.port") + "/" + Main.instance.getConfig().getString("MySQL.database"),
					Main.instance.getConfig().getString("MySQL.user"), Main.instance.getConfig().getString("MySQL.password"));
			con.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS coins (uuid VARCHAR(36) PRIMARY KEY, coins INT)");
			Main.instance.getLogger().info(Main.instance.greenText("Connected to MySQL."));
		} catch (SQLException e) {
			error(e);
		}
	}

	public static int getCoins(UUID uuid) {
		try (PreparedStatement ps = con.prepareStatement("SELECT coins FROM coins WHERE uuid = ?")) {
			ps.setString(1, uuid.toString());
			ResultSet rs = ps.executeQuery();
			// A player with no row reads as 0, the same as a stored 0.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			error(e);
			return 0;
		}
	}

	public static void setCoins(UUID uuid, int coins) {
		// REPLACE inserts the row, or overwrites the one with the same uuid key, so no earlier row
		// is needed.
		try (PreparedStatement ps = con.prepareStatement("REPLACE INTO coins (uuid, coins) VALUES (?, ?)")) {
			ps.setString(1, uuid.toString());
			ps.setInt(2, coins);
			ps.executeUpdate();
		} catch (SQLException e) {
			error(e);
		}
	}

	private static void error(SQLException e) {
		Main.instance.getLogger().info(Main.instance.redText("MySQL error: " + e.getMessage()));
	}
}
