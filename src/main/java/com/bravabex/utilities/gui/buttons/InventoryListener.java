/*
 * Single-method callback that receives the Bukkit event fired when an inventory closes.
 */
package com.bravabex.utilities.gui.buttons;

import org.bukkit.event.inventory.InventoryCloseEvent;

public interface InventoryListener {
    void onClose(InventoryCloseEvent event);
}
