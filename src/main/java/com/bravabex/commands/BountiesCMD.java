/*
 * Handles /bounties. The console is turned away, as in BountyCMD; a player gets the Bounties main
 * menu. It always returns true.
 */
package com.bravabex.commands;

import com.bravabex.Main;
import com.bravabex.utilities.Utilities;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class BountiesCMD implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
     if (sender instanceof ConsoleCommandSender) {
      Utilities.sendConsoleMessage("&cYou cannnot use this command in console.");
     } else {
      Main.getUtilities().setupInventory((Player) sender, "");
     }
     return true;
    }

}
