/*
 * Provides chat colour helpers, broadcast and console messaging, and a bounty store kept under the
 * "Bounties" section of the plugin's custom data. In that store each target UUID key holds placer
 * UUID keys, and each placer key maps to a summed amount. saveBounty and removeBounty write that
 * section and then call saveConfig and reloadConfig, while getBounties and setupInventory only
 * read it. setupInventory builds three paginated menus: a main page whose two buttons open the
 * all-bounties or own-bounties list, and those two list pages, where the back button or closing
 * returns to the main page. The inSubMenu map records which players are on a list page.
 */
package com.bravabex.utilities;

import com.bravabex.Main;
import com.bravabex.utilities.gui.ItemBuilder;
import com.bravabex.utilities.gui.buttons.GUIButton;
import com.bravabex.utilities.gui.types.PaginatedGUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;

public class Utilities {
	/**
	 * Per-player flag, set to true when a list page is opened from the main page. An entry is
	 * removed when a list page closes and whenever the main page is built. It is keyed by the
	 * Player object, so an entry stays until one of those paths removes it.
	 */
	public HashMap<Player, Boolean> inSubMenu = new HashMap<Player, Boolean>();
	
	/**
	 * Turns '&' plus a valid colour or format code into the section-sign form; an '&' not followed
	 * by a code, as in "A & B", is left as it is.
	 */
	public static String replace(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	/**
	 * Colour-translates before sending, so callers pass raw '&' codes.
	 */
	public static void sendMessage(CommandSender sender, String message) {
		sender.sendMessage(replace(message));
	}
	
	public static void bMsg(String message) {
		// Each player online at call time gets the same translated message.
		for (Player p : Bukkit.getOnlinePlayers()) {
			Utilities.sendMessage(p, message);
		}
	}
	
	public static void sendConsoleMessage(String message) {
		// Goes to the server console through the plugin instance from Main.get(), translated the
		// same way as player messages.
		Main.get().getServer().getConsoleSender().sendMessage(replace(message));
	}
	
	/**
	 * Unlike replace, swaps every '&' for '§' whatever follows it, so "A & B" becomes "A § B"; all
	 * menu item names and lore here go through this one.
	 */
	public static String replace1(String message) {
		return message.replaceAll("&", "§");
	}
	
	/**
	 * Returns 0 when the Bounties section is absent; otherwise it counts one per top-level target
	 * key whose value is non-null, however many placers that target has.
	 */
	public static int getBounties() {
		int i = 0;
		if (Main.get().getCustomData().getConfigurationSection("Bounties") == null) {
			return i;
		}
		Set<String> targets = Main.get().getCustomData().getConfigurationSection("Bounties").getKeys(false);
		for (String targetKey : targets) {
			// Each key must parse as a UUID; a key in any other format makes UUID.fromString throw
			// IllegalArgumentException and ends the count.
			UUID uuid = UUID.fromString(targetKey);
			if (!(Main.get().getCustomData().get("Bounties." + uuid.toString()) == null)) {
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Adds amount to the value stored at Bounties.<target>.<placer>, so repeated placements by the
	 * same placer accumulate: a stored 50.0 plus an amount of 25.0 leaves 75.0. A first placement
	 * stores amount as it is.
	 */
	public static void saveBounty(String placeruuid, String targetuuid, double amount) {
		if (Main.get().getCustomData().get("Bounties." + targetuuid + "." + placeruuid) == null) {
			Main.get().getCustomData().set("Bounties." + targetuuid + "." + placeruuid, amount);
		} else {
			double previous = Main.get().getCustomData().getDouble("Bounties." + targetuuid + "." + placeruuid);
			Main.get().getCustomData().set("Bounties." + targetuuid + "." + placeruuid, previous + amount);
		}
		Main.get().saveConfig();
		Main.get().reloadConfig();
	}
	
	/**
	 * Drops the whole target entry, including every placer's amount; when the target has no entry,
	 * nothing is written or reloaded.
	 */
	public static void removeBounty(String targetuuid) {
		if (Main.get().getCustomData().contains("Bounties." + targetuuid)) {
			Main.get().getCustomData().set("Bounties." + targetuuid, null);
			Main.get().saveConfig();
			Main.get().reloadConfig();
		}
	}
	
	/**
	 * Opens one of three menus for player, chosen by page. "listall" and "listown" (any letter
	 * case) open the list pages, and any other value, such as the "" passed by the back and close
	 * handlers, rebuilds the main page. Each call creates a new PaginatedGUI.
	 */
	public void setupInventory(Player player, String page) {
		if (page.equalsIgnoreCase("listall")) {
			PaginatedGUI menu = new PaginatedGUI("All Bounties");
			// Closing the list clears the player's flag and schedules the main page one tick later
			// (1L), so it opens after the close has been handled rather than inside it.
			menu.setCloseListener((event) -> {
				if (Main.getUtilities().inSubMenu.containsKey(player)) {
					Main.getUtilities().inSubMenu.remove(player);
				}
				Bukkit.getScheduler().runTaskLater(Main.get(), new Runnable() {
					@Override
					public void run() {
						setupInventory(player, "");
					}
				}, 1L);
			});
			
			GUIButton button = new GUIButton(ItemBuilder.start(Material.ARROW).name(replace1("&cBack")).build());
			button.setListener((event) -> {
				event.setCancelled(true);
				// Every click is cancelled, but the button acts only when the raw slot is below
				// the menu's size, that is, on a click in the menu itself rather than in the
				// player's own inventory.
				if (event.getRawSlot() < event.getInventory().getSize()) {
					// Clearing the close listener first stops the close below from also scheduling
					// the delayed reopen, so the main page opens once, at once; building it also
					// clears the flag.
					menu.setCloseListener(null);
					player.closeInventory();
					setupInventory(player, "");
				}
			});
			// The back arrow takes slot 0, and bounty heads are added after it.
			menu.setButton(0, button);

			if (Main.get().getCustomData().getConfigurationSection("Bounties") != null) {
				Set<String> targets = Main.get().getCustomData().getConfigurationSection("Bounties").getKeys(false);
				for (String targetKey : targets) {
					UUID uuid = UUID.fromString(targetKey);
					if (!(Main.get().getCustomData().get("Bounties." + uuid.toString()) == null)) {
						// Each placer under a target becomes one head, so a target with three
						// placers shows three heads.
						Set<String> placers = Main.get().getCustomData().getConfigurationSection("Bounties." + uuid).getKeys(false);
						for (String placerKey : placers) {
							UUID placerUUID = UUID.fromString(placerKey);
							// The placer's name comes from their offline record and is then used
							// to look up an online player; a non-null result selects the branches
							// where the placer counts as online.
							String placer = Bukkit.getOfflinePlayer(placerUUID).getName();
							double worth = Main.get().getCustomData().getDouble("Bounties." + uuid + "." + placerUUID);
							if (!(Bukkit.getPlayer(placer) == null)) {
								// Target online: the head's name and skull owner come from the
								// live Player.
								if (!(Bukkit.getPlayer(uuid) == null)) {
									String p = Bukkit.getPlayer(placerUUID).getName();
									Player placedon = Bukkit.getPlayer(uuid);
									List<String> bountylore = new ArrayList<String>();
									bountylore.add(replace1("&7&m-------------------------"));
									// worth prints as a Java double, so a stored 100 shows as
									// "$100.0".
									bountylore.add(replace1("&eWorth: &3$" + worth));
									bountylore.add(replace1("&ePlaced By: &3" + p));
									bountylore.add(replace1("&7&m-------------------------"));
									GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
									bounty.setListener((event) -> event.setCancelled(true));
									// The meta is fetched, given the target's name as skull owner
									// and written back, because changes to the meta take effect
									// only once it is set on the item.
									SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
									sm1.setOwner(placedon.getName());
									bounty.getItem().setItemMeta(sm1);
									menu.addButton(bounty);
								} else if (!(Bukkit.getOfflinePlayer(uuid) == null || !Bukkit.getOfflinePlayer(uuid).hasPlayedBefore())) {
									String p = Bukkit.getPlayer(placerUUID).getName();
									OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
									List<String> bountylore = new ArrayList<String>();
									bountylore.add(replace1("&7&m-------------------------"));
									bountylore.add(replace1("&eWorth: &3$" + worth));
									bountylore.add(replace1("&ePlaced By: &3" + p));
									bountylore.add(replace1("&7&m-------------------------"));
									GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
									bounty.setListener((event) -> event.setCancelled(true));
									SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
									sm1.setOwner(placedon.getName());
									bounty.getItem().setItemMeta(sm1);
									menu.addButton(bounty);
								}
							} else if (!(Bukkit.getOfflinePlayer(uuid) == null || !Bukkit.getOfflinePlayer(uuid).hasPlayedBefore())) {
								if (!(Bukkit.getPlayer(placer) == null)) {
									String p = Bukkit.getOfflinePlayer(placerUUID).getName();
									Player placedon = Bukkit.getPlayer(uuid);
									List<String> bountylore = new ArrayList<String>();
									bountylore.add(replace1("&7&m-------------------------"));
									bountylore.add(replace1("&eWorth: &3$" + worth));
									bountylore.add(replace1("&ePlaced By: &3" + p));
									bountylore.add(replace1("&7&m-------------------------"));
									GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
									bounty.setListener((event) -> event.setCancelled(true));
									SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
									sm1.setOwner(placedon.getName());
									bounty.getItem().setItemMeta(sm1);
									menu.addButton(bounty);
								} else if (!(Bukkit.getOfflinePlayer(uuid) == null || !Bukkit.getOfflinePlayer(uuid).hasPlayedBefore())) {
									// On this path the placer's name is read from their offline
									// record.
									String p = Bukkit.getOfflinePlayer(placerUUID).getName();
									OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
									List<String> bountylore = new ArrayList<String>();
									bountylore.add(replace1("&7&m-------------------------"));
									bountylore.add(replace1("&eWorth: &3$" + worth));
									bountylore.add(replace1("&ePlaced By: &3" + p));
									bountylore.add(replace1("&7&m-------------------------"));
									GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
									bounty.setListener((event) -> event.setCancelled(true));
									SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
									sm1.setOwner(placedon.getName());
									bounty.getItem().setItemMeta(sm1);
									menu.addButton(bounty);
								}
							}
						}
					}
				}
			}
			// Opens after all heads are added; with no Bounties section, only the back arrow is
			// shown.
			player.openInventory(menu.getInventory());
		} else if (page.equalsIgnoreCase("listown")) {
			// Same layout and handlers as the all-bounties page, limited to amounts the viewing
			// player placed.
			PaginatedGUI menu = new PaginatedGUI("Your Bounties");
			menu.setCloseListener((event) -> {
				if (Main.getUtilities().inSubMenu.containsKey(player)) {
					Main.getUtilities().inSubMenu.remove(player);
				}
				Bukkit.getScheduler().runTaskLater(Main.get(), new Runnable() {
					@Override
					public void run() {
						setupInventory(player, "");
					}
				}, 1L);
			});
			
			GUIButton button = new GUIButton(ItemBuilder.start(Material.ARROW).name(replace1("&cBack")).build());
			button.setListener((event) -> {
				event.setCancelled(true);
				if (event.getRawSlot() < event.getInventory().getSize()) {
					menu.setCloseListener(null);
					player.closeInventory();
					setupInventory(player, "");
				}
			});
			menu.setButton(0, button);

			if (Main.get().getCustomData().getConfigurationSection("Bounties") != null) {
				Set<String> targets = Main.get().getCustomData().getConfigurationSection("Bounties").getKeys(false);
				for (String targetKey : targets) {
					UUID uuid = UUID.fromString(targetKey);
					// A target is listed only when it has an entry keyed by the viewer's UUID.
					if (!(Main.get().getCustomData().get("Bounties." + uuid.toString() + "." + player.getUniqueId().toString()) == null)) {
						// A one-element set holding the viewer's UUID, so the loop below runs once
						// for each matching target.
						Set<String> placers = Collections.singleton(player.getUniqueId().toString());
						for (String placerKey : placers) {
							UUID placerUUID = UUID.fromString(placerKey);
							String placer = Bukkit.getOfflinePlayer(player.getUniqueId()).getName();
							double worth = Main.get().getCustomData().getDouble("Bounties." + uuid + "." + player.getUniqueId().toString());
							// The name in the viewer's offline record must equal their current
							// name; otherwise nothing is added for that target.
							if (placer.equals(player.getName())) {
								if (!(Bukkit.getPlayer(placer) == null)) {
									if (!(Bukkit.getPlayer(uuid) == null)) {
										String p = Bukkit.getPlayer(placerUUID).getName();
										Player placedon = Bukkit.getPlayer(uuid);
										List<String> bountylore = new ArrayList<String>();
										bountylore.add(replace1("&7&m-------------------------"));
										bountylore.add(replace1("&eWorth: &3$" + worth));
										bountylore.add(replace1("&ePlaced By: &3" + p));
										bountylore.add(replace1("&7&m-------------------------"));
										GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
										bounty.setListener((event) -> event.setCancelled(true));
										SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
										sm1.setOwner(placedon.getName());
										bounty.getItem().setItemMeta(sm1);
										menu.addButton(bounty);
									} else if (!(Bukkit.getOfflinePlayer(uuid) == null || !Bukkit.getOfflinePlayer(uuid).hasPlayedBefore())) {
										String p = Bukkit.getOfflinePlayer(placerUUID).getName();
										OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
										List<String> bountylore = new ArrayList<String>();
										bountylore.add(replace1("&7&m-------------------------"));
										bountylore.add(replace1("&eWorth: &3$" + worth));
										bountylore.add(replace1("&ePlaced By: &3" + p));
										bountylore.add(replace1("&7&m-------------------------"));
										GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
										bounty.setListener((event) -> event.setCancelled(true));
										SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
										sm1.setOwner(placedon.getName());
										bounty.getItem().setItemMeta(sm1);
										menu.addButton(bounty);
									}
								} else if (!(Bukkit.getOfflinePlayer(uuid) == null || !Bukkit.getOfflinePlayer(uuid).hasPlayedBefore())) {
									if (!(Bukkit.getPlayer(placer) == null)) {
										String p = Bukkit.getOfflinePlayer(placerUUID).getName();
										Player placedon = Bukkit.getPlayer(uuid);
										List<String> bountylore = new ArrayList<String>();
										bountylore.add(replace1("&7&m-------------------------"));
										bountylore.add(replace1("&eWorth: &3$" + worth));
										bountylore.add(replace1("&ePlaced By: &3" + p));
										bountylore.add(replace1("&7&m-------------------------"));
										GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
										bounty.setListener((event) -> event.setCancelled(true));
										SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
										sm1.setOwner(placedon.getName());
										bounty.getItem().setItemMeta(sm1);
										menu.addButton(bounty);
									} else if (!(Bukkit.getOfflinePlayer(uuid) == null || !Bukkit.getOfflinePlayer(uuid).hasPlayedBefore())) {
										String p = Bukkit.getOfflinePlayer(placerUUID).getName();
										OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
										List<String> bountylore = new ArrayList<String>();
										bountylore.add(replace1("&7&m-------------------------"));
										bountylore.add(replace1("&eWorth: &3$" + worth));
										bountylore.add(replace1("&ePlaced By: &3" + p));
										bountylore.add(replace1("&7&m-------------------------"));
										GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short) 3).name(replace1("&e&l" + placedon.getName())).lore(bountylore).build());
										bounty.setListener((event) -> event.setCancelled(true));
										SkullMeta sm1 = (SkullMeta) bounty.getItem().getItemMeta();
										sm1.setOwner(placedon.getName());
										bounty.getItem().setItemMeta(sm1);
										menu.addButton(bounty);
									}

								}
							}
						}
					}
				}
			}

			player.openInventory(menu.getInventory());
		} else {
			// Building the main page always clears the player's list-page flag.
			if (inSubMenu.containsKey(player)) {
				inSubMenu.remove(player);
			}
			PaginatedGUI menu = new PaginatedGUI("Bounties");

			GUIButton button = new GUIButton(ItemBuilder.start(Material.STAINED_GLASS_PANE).data((short) 7).name(" ").build());
			button.setListener((event) -> event.setCancelled(true));
			// The same cancelled filler pane fills slots 0 to 20.
			for (int i = 0; i < 21; i++) {
				menu.setButton(i, button);
			}

			List<String> lore1 = new ArrayList<String>();
			lore1.add(replace1("&3List all bounties that"));
			lore1.add(replace1("&3are currently placed."));
			GUIButton allbounties = new GUIButton(ItemBuilder.start(Material.EMPTY_MAP).name(replace1("&e&lList Bounties")).lore(lore1).build());
			allbounties.setListener((event) -> {
				event.setCancelled(true);
				// The main page sets no close listener, so closing it here schedules nothing. The
				// list opens first and the flag is set afterwards; the list page's own setup does
				// not touch the flag, so it stays true until that page closes.
				if (event.getRawSlot() < event.getInventory().getSize()) {
					player.closeInventory();
					setupInventory(player, "listall");
					if (!inSubMenu.containsKey(player)) {
						inSubMenu.put(player, true);
					} else {
						inSubMenu.remove(player);
						inSubMenu.put(player, true);
					}
				}
			});
			// The three addButton calls come between the two filler runs, and their order sets the
			// order of the buttons in the menu.
			menu.addButton(allbounties);

			menu.addButton(button);

			List<String> lore2 = new ArrayList<String>();
			lore2.add(replace1("&3List all bounties that"));
			lore2.add(replace1("&3you've placed."));
			GUIButton yourbounties = new GUIButton(ItemBuilder.start(Material.LEASH).name(replace1("&e&lList your Bounties")).lore(lore2).build());
			yourbounties.setListener((event) -> {
				event.setCancelled(true);
				if (event.getRawSlot() < event.getInventory().getSize()) {
					player.closeInventory();
					setupInventory(player, "listown");
					if (!inSubMenu.containsKey(player)) {
						inSubMenu.put(player, true);
					} else {
						inSubMenu.remove(player);
						inSubMenu.put(player, true);
					}
				}
			});
			menu.addButton(yourbounties);

			// 21 more filler slots, 24 to 44, complete the main page around the three added
			// buttons.
			for (int i = 24; i < 45; i++) {
				menu.setButton(i, button);
			}

			player.openInventory(menu.getInventory());
		}

	}

}
