// Stand-in for the Bukkit API: the static entry point, answering from the stand-in server's players.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Replaces any earlier server, whereas Bukkit refuses a second one.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values().stream().filter(p -> p.online).collect(Collectors.toList());
	}

	public static Player getPlayer(String name) {
		// Exact name ignoring case, whereas Bukkit also accepts the closest prefix match.
		return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public static Player getPlayer(UUID uuid) {
		Player player = server.players.get(uuid);
		return player != null && player.online ? player : null;
	}

	public static OfflinePlayer getOfflinePlayer(UUID uuid) {
		OfflinePlayer player = server.players.get(uuid);
		return player != null ? player : new OfflinePlayer(uuid, null);
	}

	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(holder, size, title);
	}
}
