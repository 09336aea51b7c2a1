/*
 * Single-method callback that receives the Bukkit click event for an inventory button.
 */
package com.bravabex.utilities.gui.buttons;

import org.bukkit.event.inventory.InventoryClickEvent;

public interface ButtonListener {
    void onClick(InventoryClickEvent event);
}
