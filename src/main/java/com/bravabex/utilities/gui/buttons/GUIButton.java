/*
 * Pairs a menu item with the listener that handles a click on it; the listener stays null until
 * setListener is called.
 */
package com.bravabex.utilities.gui.buttons;

import org.bukkit.inventory.ItemStack;

public class GUIButton {
	private final ItemStack item;
	private ButtonListener listener;

	public GUIButton(ItemStack item) {
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}

	public ButtonListener getListener() {
		return listener;
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}
}
