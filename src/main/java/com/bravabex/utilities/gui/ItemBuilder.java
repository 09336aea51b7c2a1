/*
 * Builds one ItemStack through chained calls from start to build, each returning the same builder;
 * name and lore fetch the item's meta, change one field and set it back on the stack.
 */
package com.bravabex.utilities.gui;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
	private final ItemStack item;

	private ItemBuilder(Material material) {
		item = new ItemStack(material);
	}

	public static ItemBuilder start(Material material) {
		return new ItemBuilder(material);
	}

	public ItemBuilder data(short data) {
		item.setDurability(data);
		return this;
	}

	public ItemBuilder name(String name) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return this;
	}

	public ItemBuilder lore(List<String> lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		item.setItemMeta(meta);
		return this;
	}

	/**
	 * Hands out the builder's own stack, not a copy.
	 */
	public ItemStack build() {
		return item;
	}
}
