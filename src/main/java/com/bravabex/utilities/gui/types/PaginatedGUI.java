/*
 * A chest menu of buttons by slot: 45 button slots a page, and a bottom row that turns to the
 * previous or next page when there is more than one. Turning a page refills the open inventory in
 * place, so the close listener only runs when the player really closes the menu.
 */
package com.bravabex.utilities.gui.types;

import com.bravabex.utilities.gui.ItemBuilder;
import com.bravabex.utilities.gui.buttons.GUIButton;
import com.bravabex.utilities.gui.buttons.InventoryListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class PaginatedGUI implements InventoryHolder {
	private static final int PAGE_SIZE = 45;
	private static final int PREVIOUS = 45;
	private static final int NEXT = 53;
	private final Map<Integer, GUIButton> buttons = new HashMap<Integer, GUIButton>();
	private final Inventory inventory;
	private InventoryListener closeListener;
	private int page;

	public PaginatedGUI(String title) {
		inventory = Bukkit.createInventory(this, PAGE_SIZE + 9, title);
	}

	/**
	 * Registers the one listener that hands a click in a PaginatedGUI's inventory to the button in
	 * that slot, and its closing to the close listener.
	 */
	public static void prepare(JavaPlugin plugin) {
		plugin.getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onClick(InventoryClickEvent event) {
				if (event.getInventory().getHolder() instanceof PaginatedGUI) {
					((PaginatedGUI) event.getInventory().getHolder()).click(event);
				}
			}

			@EventHandler
			public void onClose(InventoryCloseEvent event) {
				InventoryHolder holder = event.getInventory().getHolder();
				if (holder instanceof PaginatedGUI && ((PaginatedGUI) holder).closeListener != null) {
					((PaginatedGUI) holder).closeListener.onClose(event);
				}
			}
		}, plugin);
	}

	public void setButton(int slot, GUIButton button) {
		buttons.put(slot, button);
	}

	/** Puts the button in the lowest free slot. */
	public void addButton(GUIButton button) {
		int slot = 0;
		while (buttons.containsKey(slot)) {
			slot++;
		}
		buttons.put(slot, button);
	}

	public void setCloseListener(InventoryListener listener) {
		closeListener = listener;
	}

	private int pages() {
		return buttons.isEmpty() ? 1 : Collections.max(buttons.keySet()) / PAGE_SIZE + 1;
	}

	/** Fills the inventory with the current page and returns it. */
	@Override
	public Inventory getInventory() {
		inventory.clear();
		for (int slot = 0; slot < PAGE_SIZE; slot++) {
			GUIButton button = buttons.get(page * PAGE_SIZE + slot);
			if (button != null) {
				inventory.setItem(slot, button.getItem());
			}
		}
		if (page > 0) {
			inventory.setItem(PREVIOUS, ItemBuilder.start(Material.ARROW).name("Previous Page").build());
		}
		if (page < pages() - 1) {
			inventory.setItem(NEXT, ItemBuilder.start(Material.ARROW).name("Next Page").build());
		}
		return inventory;
	}

	private void click(InventoryClickEvent event) {
		int slot = event.getRawSlot();
		GUIButton button = slot < PAGE_SIZE ? buttons.get(page * PAGE_SIZE + slot) : null;
		if (button != null) {
			button.getListener().onClick(event);
		} else if (slot == PREVIOUS && page > 0 || slot == NEXT && page < pages() - 1) {
			event.setCancelled(true);
			page += slot == PREVIOUS ? -1 : 1;
			getInventory();
		}
	}
}
