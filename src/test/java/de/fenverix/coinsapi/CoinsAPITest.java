/*
 * Each test writes a config.yml naming one storage, runs Bukkit.main on a fixed list of input
 * lines, and then checks the captured replies or the balances left in storage. The tests share the
 * plugins/CoinsAPI folder and static state such as Main.instance, Main.economy and the player map,
 * and they read that state after start returns.
 */
package de.fenverix.coinsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.fenverix.coinsapi.api.CoinsAPI_MySQL;
import de.fenverix.coinsapi.main.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.junit.Test;

/** Types lines into the stand-in server, which starts the plugin as the README's start does, and reads the replies. */
public class CoinsAPITest {

	private static String start(String storage, InputStream lines) throws Exception {
		new File("plugins/CoinsAPI").mkdirs();
		// Only the storage and the MySQL login are written, so every other key, the messages
		// included, must come from the defaults the plugin adds on start.
		Files.write(Paths.get("plugins/CoinsAPI/config.yml"), ("Setup:\n  storage: " + storage + "\nMySQL:\n  host: localhost\n  database: test\n  user: root\n  password: ''").getBytes());
		PrintStream out = System.out;
		ByteArrayOutputStream told = new ByteArrayOutputStream();
		// System.in must be replaced before Bukkit.main, which reads its command lines from it
		// until they run out.
		System.setIn(lines);
		System.setOut(new PrintStream(told, true, "UTF-8"));
		try {
			Bukkit.main(null);
		} finally {
			// Restoring the output in finally keeps a failed run from leaving later output
			// captured.
			System.setOut(out);
		}
		// The prefix is cut first, and then every § code, so a reply of "§cCoins §c> §aYou have 30
		// Coins." compares as "You have 30 Coins.".
		return told.toString("UTF-8").replace("§cCoins §c> ", "").replaceAll("§.", "");
	}

	private static String start(String storage, String lines) throws Exception {
		return start(storage, new ByteArrayInputStream(lines.getBytes()));
	}

	@Test
	public void startWritesDefaultsAndBindsTheNamedExecutor() throws Exception {
		start("MySQL", "");
		String config = new String(Files.readAllBytes(Paths.get("plugins/CoinsAPI/config.yml")), "UTF-8");
		assertTrue(config.startsWith("# #\n# # CoinsAPI | Config\n") && config.contains("\nMessage:\n  prefix: '&cCoins &c> '\n"));
		// Storage MySQL binds Coins_mysql to /coins.
		assertEquals("Coins_mysql", Main.instance.getCommand("coins").getExecutor().getClass().getSimpleName());
		// An unknown storage name leaves /coins with no executor.
		start("Gold", "");
		assertNull(Main.instance.getCommand("coins").getExecutor());
	}

	@Test
	public void fileStorageKeepsBalancesAcrossRestarts() throws Exception {
		// Deleting the storage file keeps balances from earlier runs out of this one.
		new File("plugins/CoinsAPI/Storage.yml").delete();
		// Alice adds 50 to Bob, and Bob pays 20 of them back, which leaves Bob with 30.
		assertEquals("[Alice] You have add Bob 50 Coins.\n[Bob] You payed Alice 20 Coins.\n[Alice] Bob have 30 Coins.\n",
				start("file", "join Alice CoinsAPI.*\njoin Bob\nAlice coins add Bob 50\nBob coins pay Alice 20\nAlice coins Bob"));
		// A fresh start reads the same file again, so Bob still has 30.
		assertEquals("[Bob] You have 30 Coins.\n", start("file", "join Bob\nBob coins"));
	}

	@Test
	public void mysqlStorageKeepsBalancesInTheDatabase() throws Exception {
		// set 7 then add 5 should leave 12 in the table, which is read back through CoinsAPI_MySQL
		// after the run.
		assertTrue(start("MySQL", "join Bob\nconsole coins set Bob 7\nBob coins\nconsole coins add Bob 5").contains("[Bob] You have 7 Coins.\n"));
		assertEquals(12, CoinsAPI_MySQL.getCoins(Bukkit.getPlayer("Bob").getUniqueId()));
	}

	@Test
	public void vaultStorageKeepsBalancesInTheEconomy() throws Exception {
		// Bob receives 50 and pays Alice 20, so Bob ends with 30 and Alice with 20.
		start("Vault", "join Alice\njoin Bob\nconsole coins add Bob 50\nBob coins pay Alice 20");
		assertEquals(30, Main.economy.getBalance(Bukkit.getPlayer("Bob")), 0);
		assertEquals(20, Main.economy.getBalance(Bukkit.getPlayer("Alice")), 0);
	}

	@Test
	public void joinNoticeGoesToAdminsOnceAnUpdateIsOut() throws Exception {
		InputStream afterUpdate = new InputStream() {
			private final ByteArrayInputStream lines = new ByteArrayInputStream("join Carol CoinsAPI.*\njoin Dave".getBytes());

			@Override
			public int read() {
				// Each read during the later joins clears updated; the expected output has the
				// notice only for Carol, who holds CoinsAPI.*, and none for Alice, who joined
				// first, or for Dave.
				Main.instance.updated = false;
				return lines.read();
			}
		};
		assertEquals("[Carol] A new version of CoinsAPI is available (1.7).\nhttps://www.spigotmc.org/resources/47348/\n",
				start("Vault", new SequenceInputStream(new ByteArrayInputStream("join Alice CoinsAPI.*\n".getBytes()), afterUpdate)));
	}

	@Test
	public void commandsAnswerEachRule() throws Exception {
		// Each line hits one branch of onCommand in turn: Bob lacks permission for set, add
		// without an amount gives usage, ten digits are too many, 1x is no number, Carl never
		// joined, Bob pays himself, Bob has 0 coins, reload, and a console pay falls to help.
		String out = start("Vault", "join Alice CoinsAPI.*\njoin Bob\nBob coins set Alice 5\nAlice coins add Bob\nAlice coins set Bob 1234567890\n"
				+ "Alice coins remove Bob 1x\nAlice coins add Carl 1\nBob coins pay Bob 1\nBob coins pay Alice 1\n"
				+ "Alice coins reload\nconsole coins pay Bob 1");
		// startsWith is used because the console's help output goes on past its first separator
		// line.
		assertTrue(out.startsWith("[Bob] You don't have the Permission to do that.\n[Alice] false Usage: /coins add <player> <amount>\n"
				+ "[Alice] You use to many Characters.\n[Alice] You must use a Number\n[Alice] This player doesn't exist.\n"
				+ "[Bob] You can't pay coins to your self.\n[Bob] You doesn't have enough Coins.\n"
				+ "[Alice] CoinsAPI reloaded!\n[console] =========================\n"));
	}
}
