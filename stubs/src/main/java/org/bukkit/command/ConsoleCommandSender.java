// Stand-in for the Bukkit API: the console, whose messages print as "[console] text".
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
	@Override
	public void sendMessage(String message) {
		System.out.println("[console] " + message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}
}
