// Stand-in for a Bukkit server: loads Essentials (unless --no-essentials) and the plug-in of plugin.yml
// into a server folder, then takes one player action a line from standard input (see the README).
// The names of players who have joined are kept in players.txt there, so they are still known after a restart.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.api.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the player names from players.txt, sets itself as the Bukkit server, then enables
 * Essentials if asked and after it the main class from plugin.yml, with both sharing one command
 * map. Each input line goes to handle, where the first word picks a player action or else names
 * the sender of a slash command. When input ends, the plug-ins are disabled in reverse order of
 * loading.
 */
public class StandInServer extends Server {
	private final File folder;
	private final File known;
	private final Essentials essentials;
	private final Map<String, Command> commands = new LinkedHashMap<>();
	private final List<JavaPlugin> loaded = new ArrayList<>();

	public StandInServer(File folder, boolean withEssentials) throws ReflectiveOperationException, IOException {
		this.folder = folder;
		folder.mkdirs();
		known = new File(folder, "players.txt");
		if (known.exists()) {
			for (String name : Files.readAllLines(known.toPath(), StandardCharsets.UTF_8)) {
				players.put(uuid(name), new Player(uuid(name), name));
			}
		}
		Bukkit.setServer(this);
		essentials = withEssentials ? new Essentials() : null;
		if (essentials != null) {
			load(essentials, "Essentials");
		}
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command((String) name));
		}
		load((JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance(),
				(String) description.get("name"));
	}

	private void load(JavaPlugin plugin, String name) {
		plugin.init(name, new File(folder, "plugins/" + name), commands);
		loaded.add(0, plugin);
		getPluginManager().enablePlugin(plugin);
	}

	/** Takes lines until "stop" or the end of input, then disables the plug-ins. */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				handle(line.trim().split("\\s+"));
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			// One tick passes per input line rather than per twentieth of a second as on a real
			// server, so task delays count lines.
			getScheduler().tick();
		}
		loaded.forEach(getPluginManager()::disablePlugin);
	}

	private void handle(String[] w) throws Exception {
		Player player = w.length > 1 ? players.get(uuid(w[1])) : null;
		switch (w[0]) {
			case "join":
				if (!players.containsKey(uuid(w[1]))) {
					players.put(uuid(w[1]), new Player(uuid(w[1]), w[1]));
					Files.write(known.toPath(), Collections.singletonList(w[1]), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				}
				players.get(uuid(w[1])).online = true;
				if (essentials != null) {
					essentials.balances.putIfAbsent(w[1], 0.0);
				}
				break;
			case "quit":
				player.online = false;
				break;
			case "give":
				Economy.add(w[1], Double.parseDouble(w[2]));
				break;
			case "money":
				System.out.println(w[1] + " has " + Economy.getMoney(w[1]));
				break;
			case "kill":
				player.killer = Bukkit.getPlayer(w[2]);
				player.lastDamageCause = new EntityDamageEvent(EntityDamageEvent.DamageCause.valueOf(w.length > 3 ? w[3] : "ENTITY_ATTACK"));
				getPluginManager().callEvent(new PlayerDeathEvent(player));
				break;
			case "click":
				getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(w[2])));
				break;
			case "close":
				player.closeInventory();
				break;
			case "inv":
				print(player.getOpenInventory());
				break;
			default:
				CommandSender sender = w[0].equals("console") ? getConsoleSender() : Bukkit.getPlayer(w[0]);
				Command command = commands.get(w[1].substring(1));
				if (sender != null && command != null && command.getExecutor() != null) {
					command.getExecutor().onCommand(sender, command, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
				}
		}
	}

	private static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private static void print(Inventory inventory) {
		if (inventory == null) {
			System.out.println("(no inventory open)");
			return;
		}
		System.out.println("== " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				System.out.println(slot + " " + item.getType() + ":" + item.getDurability() + " " + item.getItemMeta().getDisplayName() + " "
						+ (item.getItemMeta().getLore() == null ? Collections.emptyList() : item.getItemMeta().getLore())
						+ (item.getItemMeta() instanceof SkullMeta ? " owner " + ((SkullMeta) item.getItemMeta()).getOwner() : ""));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		List<String> options = new ArrayList<>(Arrays.asList(args));
		boolean withEssentials = !options.remove("--no-essentials");
		new StandInServer(new File(options.isEmpty() ? "." : options.get(0)), withEssentials)
				.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}
}
