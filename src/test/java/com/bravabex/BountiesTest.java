/*
 * Runs whole plug-in scenarios as text lines fed to a StandInServer, such as "Alice /bounty Bob
 * 600", "kill Bob Carol" or "click Alice 21", and checks the printed messages, the balances and
 * the saved data.yml. Each test gets its own temporary folder as the server root, and two run
 * calls within one test share that folder, as a restart would.
 */
package com.bravabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravabex.utilities.Utilities;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** The commands, deaths and menus of the plug-in, run through the stand-in server as the README starts it. */
public class BountiesTest {
	/**
	 * Starts every run(String...) scenario: three players join, Alice gets 20000 and Carol 1000,
	 * while Bob stays at 0.
	 */
	private static final String[] PLAYERS = {"join Alice", "join Bob", "join Carol", "give Alice 20000", "give Carol 1000"};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(StandInServer server, String... lines) throws Exception {
		// Captures the printed messages, § codes included, in a UTF-8 buffer, and the finally
		// block restores the old stream even when the server throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(out);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	private String run(String... lines) throws Exception {
		List<String> all = new ArrayList<>(Arrays.asList(PLAYERS));
		all.addAll(Arrays.asList(lines));
		// true starts the server with Essentials enabled.
		return run(new StandInServer(folder.getRoot(), true), all.toArray(new String[0]));
	}

	/**
	 * The name-based UUID of "OfflinePlayer:" plus the name; the data.yml lookups below only match
	 * if the plug-in keys players the same way.
	 */
	private static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	private YamlConfiguration data() {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/Bounties/data.yml"));
	}

	@Test
	public void startsWithEssentials() throws Exception {
		StandInServer server = new StandInServer(folder.getRoot(), true);
		assertSame(Bukkit.getServer().getPluginManager().getPlugin("Essentials"), Main.getES());
		assertTrue(new File(folder.getRoot(), "plugins/Bounties/data.yml").exists());
		// The &c in the command's text arrives as §c, so colour codes are translated before
		// sending.
		assertTrue(run(server, "console /bounties").contains("[console] §cYou cannnot use this command in console."));
	}

	@Test
	public void disablesItselfWithoutEssentials() throws Exception {
		List<String> logged = new ArrayList<>();
		Logger logger = Logger.getLogger("Bounties");
		// Records what the Bounties logger receives, and the finally block removes it so later
		// tests do not feed it.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			StandInServer server = new StandInServer(folder.getRoot(), false);
			assertTrue(logged.contains("[Bounties] Couldn't hook into essentials, disabling."));
			assertNull(Bukkit.getServer().getPluginManager().getPlugin("Bounties"));
			assertNull(Main.getES());
			String out = run(server, "join Alice", "join Bob", "Alice /bounty Bob 500", "Alice /bounties", "inv Alice");
			// Neither command printed anything and no menu opened, so the output is only the line
			// from inv.
			assertEquals("(no inventory open)", out.trim());
		} finally {
			logger.removeHandler(handler);
		}
	}

	@Test
	public void placesBountiesThatAddUp() throws Exception {
		// Alice pays 600 then 150, so she has 20000 - 750 = 19250, reported before the 10000
		// bounty on Carol is charged.
		String out = run("Alice /bounty Bob 600", "Alice /bounty Bob 150", "money Alice", "Alice /bounty Carol 10000");
		assertTrue(out.contains("[Alice] §eYou've placed a bounty on §6Bob §eworth §6$600.0§e."));
		assertTrue(out.contains("[Bob] §6[BOUNTY] §6Alice §ehas placed a bounty on §6Bob §eworth §6$600.0§e."));
		// Adding to one's own bounty on Bob is not announced again.
		assertFalse(out.contains("[Bob] §6[BOUNTY] §6Alice §ehas placed a bounty on §6Bob §eworth §6$150.0"));
		assertTrue(out.contains("[Bob] §c[BOUNTY] §6Alice §ehas placed a bounty on §6Carol §eworth §6$10000.0§e."));
		assertTrue(out.contains("Alice has 19250.0"));
		// Both amounts sum under Bob's UUID, then Alice's: 600 + 150 = 750.
		assertEquals(750, data().getDouble("Bounties." + uuid("Bob") + "." + uuid("Alice")), 0);
	}

	@Test
	public void turnsAwayBadBounties() throws Exception {
		String out = run("join Dave", "quit Dave", "Alice /bounty", "Alice /bounty Bob", "Alice /bounty Dave 500",
				"Alice /bounty alice 500", "Alice /bounty Bob lots", "Alice /bounty Bob 1.2.3", "Alice /bounty Bob 50",
				"Carol /bounty Bob 5000", "console /bounty Bob 500", "money Carol");
		// The number of split pieces minus one counts the matches, since the usage line is not
		// last in the output; they come from the bare /bounty and from /bounty Bob.
		assertEquals(2, out.split("§eUsage: §6/bounty §f<player> <amount>").length - 1);
		assertTrue(out.contains("[Alice] §cNo player matching §eDave §cis connected to this server."));
		// Lower-case alice still means Alice herself, so names match ignoring case.
		assertTrue(out.contains("[Alice] §cYou cannot place a bounty on yourself."));
		assertEquals(2, out.split("\\[Alice\\] §cError: must be a number.").length - 1);
		assertTrue(out.contains("[Alice] §cYou must place a bounty that is worth at least $100."));
		assertTrue(out.contains("[Carol] §cYou don't have $5000.0."));
		assertTrue(out.contains("[console] §cYou cannnot use this command in console."));
		// The refused 5000 left Carol's 1000 untouched, and nothing was stored for Bob.
		assertTrue(out.contains("Carol has 1000.0"));
		assertNull(data().getConfigurationSection("Bounties." + uuid("Bob")));
	}

	@Test
	public void killerCollectsEveryPlacersBounty() throws Exception {
		String out = run("Alice /bounty Bob 600", "Carol /bounty Bob 150", "kill Bob Carol", "money Carol");
		assertTrue(out.contains("[Alice] §6[BOUNTY] §6Carol §ehas killed §6Bob §eand has claimed §6$750.0§e."));
		// Carol paid 150, then claims both bounties: 1000 - 150 + 750 = 1600.
		assertTrue(out.contains("Carol has 1600.0"));
		assertNull(data().getConfigurationSection("Bounties." + uuid("Bob")));
	}

	@Test
	public void deathsWithoutAPlayerKillerPayNothing() throws Exception {
		// No bounty is paid out for a FALL or VOID death, even with Carol named as killer, nor
		// when Bob kills himself, nor when a Zombie kills him.
		String out = run("Alice /bounty Bob 600", "kill Bob Carol FALL", "kill Bob Carol VOID", "kill Bob Bob",
				"kill Bob Zombie", "money Carol", "money Bob");
		assertFalse(out.contains("has killed"));
		assertTrue(out.contains("Carol has 1000.0") && out.contains("Bob has 0.0"));
		assertEquals(600, data().getDouble("Bounties." + uuid("Bob") + "." + uuid("Alice")), 0);
	}

	@Test
	public void bountiesLastAfterARestart() throws Exception {
		// The bounty is placed in one server run and claimed after a restart on the same folder:
		// 1000 + 600 = 1600.
		run("Alice /bounty Bob 600");
		String out = run("kill Bob Carol", "money Carol");
		assertTrue(out.contains("Carol has 1600.0"));
	}

	@Test
	public void menusOpenListAndGoBack() throws Exception {
		String out = run("Alice /bounty Bob 600", "Carol /bounty Bob 150", "quit Carol", "quit Bob", "Alice /bounties",
				"inv Alice", "click Alice 21", "inv Alice", "click Alice 0", "inv Alice", "click Alice 21", "close Alice",
				"inv Alice");
		// Each inv prints "== " and the title, so the pieces are the main menu, the full list, the
		// menu after Back, and what is open after the list is closed.
		String[] pages = out.split("== ");
		assertTrue(pages[1].startsWith("Bounties\n") && pages[1].contains("21 EMPTY_MAP:0 §e§lList Bounties")
				&& pages[1].contains("22 STAINED_GLASS_PANE:7") && pages[1].contains("23 LEASH:0 §e§lList your Bounties"));
		assertTrue(pages[2].startsWith("All Bounties\n0 ARROW:0 §cBack"));
		// Bob and Carol have quit yet are still listed; each placer gets their own head from slot
		// 1 on, after Back in slot 0.
		assertTrue(pages[2].contains("1 SKULL_ITEM:3 §e§lBob [§7§m-------------------------, §eWorth: §3$600.0, §ePlaced By: §3Alice"));
		assertTrue(pages[2].contains("2 SKULL_ITEM:3 §e§lBob [§7§m-------------------------, §eWorth: §3$150.0, §ePlaced By: §3Carol, §7§m-------------------------] owner Bob"));
		assertTrue(pages[3].startsWith("Bounties\n") && pages[4].startsWith("Bounties\n"));
	}

	@Test
	public void listTurnsPagesPastFortyFiveButtons() throws Exception {
		List<String> lines = new ArrayList<>();
		// Fifty bounties give 51 buttons, Back at index 0 and Pi at index i + 1, so indices 0 to
		// 50 fill 50 / 45 + 1 = 2 pages.
		for (int i = 0; i < 50; i++) {
			lines.add("join P" + i);
			lines.add("Alice /bounty P" + i + " 100");
		}
		lines.addAll(Arrays.asList("Alice /bounties", "click Alice 21", "click Alice 53", "inv Alice", "click Alice 45", "inv Alice"));
		String[] pages = run(lines.toArray(new String[0])).split("== ");
		// Clicking 53 shows page two, whose slots 0 to 5 hold indices 45 to 50: P44 to P49.
		assertTrue(pages[1].startsWith("All Bounties\n0 SKULL_ITEM:3 §e§lP44") && pages[1].contains("\n5 SKULL_ITEM:3 §e§lP49"));
		assertTrue(pages[1].contains("45 ARROW:0 Previous Page") && !pages[1].contains("53 ARROW"));
		// Clicking 45 goes back to page one, which shows Back and Next.
		assertTrue(pages[2].startsWith("All Bounties\n0 ARROW:0 §cBack") && pages[2].contains("53 ARROW:0 Next Page"));
	}

	@Test
	public void ownListShowsOnlyTheViewersBounties() throws Exception {
		String out = run("Alice /bounty Bob 600", "Carol /bounty Bob 150", "quit Carol", "Alice /bounties", "click Alice 23", "inv Alice");
		String page = out.split("== ")[1];
		assertTrue(page.startsWith("Your Bounties\n0 ARROW:0 §cBack"));
		assertTrue(page.contains("1 SKULL_ITEM:3 §e§lBob [§7§m-------------------------, §eWorth: §3$600.0, §ePlaced By: §3Alice"));
		// Carol's 150 on Bob exists but is not in Alice's own list.
		assertFalse(page.contains("\n2 "));
	}

	@Test
	public void countsPlayersWithABounty() throws Exception {
		run("Alice /bounty Bob 600", "Carol /bounty Bob 150", "Alice /bounty Carol 500");
		// Bob has bounties from two placers and Carol has one, so the result of 2 counts targets,
		// not bounties.
		assertEquals(2, Utilities.getBounties());
	}
}
