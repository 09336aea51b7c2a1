// Stand-in for the Bukkit API: a player who has joined; what it is sent prints as "[NAME] text".
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends OfflinePlayer implements CommandSender {
	// Set by the stand-in server as the player joins, quits and dies.
	public boolean online;
	public Player killer;
	public EntityDamageEvent lastDamageCause;
	private Inventory openInventory;

	public Player(UUID uuid, String name) {
		super(uuid, name);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public Player getKiller() {
		return killer;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
	}

	public void closeInventory() {
		Inventory closed = openInventory;
		openInventory = null;
		if (closed != null) {
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closed));
		}
	}
}
