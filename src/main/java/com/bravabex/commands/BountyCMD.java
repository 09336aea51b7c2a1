/*
 * Handles /bounty <player> <amount>. The sender must be a player, and the target must be online
 * and not the sender. The amount must be a number of at least 100 that the sender can afford. The
 * amount is then withdrawn through the Essentials economy and recorded with Utilities.saveBounty
 * under the placer's and target's UUIDs, which is the data the death listener adds up. It always
 * returns true, so Bukkit never shows the command's usage text.
 */
package com.bravabex.commands;

import com.bravabex.utilities.Utilities;
import com.earth2me.essentials.api.Economy;
import com.earth2me.essentials.api.NoLoanPermittedException;
import com.earth2me.essentials.api.UserDoesNotExistException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class BountyCMD implements CommandExecutor, Listener {
	
	private static String usageB = "&eUsage: &6/bounty &f<player> <amount>";
	public static Economy eco;
	
	//Set cmd
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
     if(cmd.getName().equalsIgnoreCase("bounty")) {
      // The console is turned away because the sender is later cast to Player.
      if (sender instanceof ConsoleCommandSender) {
       Utilities.sendConsoleMessage("&cYou cannnot use this command in console.");
      } else {
       if(args.length == 0) {
        Utilities.sendMessage(sender, usageB);
       } else if(args.length > 0){
        if(args.length == 1){
         Utilities.sendMessage(sender, usageB);
        }else if(args.length == 2) {
         if(Bukkit.getPlayer(args[0]) != null) {
        	// This compares the resolved player's name, not the typed argument, to the sender's
        	// name, ignoring case.
        	if(Bukkit.getPlayer(args[0]).getName().equalsIgnoreCase(sender.getName())) {
        	 Utilities.sendMessage(sender, "&cYou cannot place a bounty on yourself.");
        	}else {
        // Text with two or more dots is rejected before parsing: for "1.2.3", indexOf gives 1 and
        // lastIndexOf gives 3. Text with one dot or none goes on to parseDouble.
        if(args[1].indexOf(".") != args[1].lastIndexOf(".")) {
           	 Utilities.sendMessage(sender, "&cError: " + "must be a number.");
            }else {
           Player target = Bukkit.getPlayer(args[0]);
           Player player = (Player) sender;
           double amount;
           try {
            amount = Double.parseDouble(args[1]);
           } catch (NumberFormatException nfe) {
            Utilities.sendMessage(sender, "&cError: " + "must be a number.");
            return true;
           }
            try {
                // The balance is checked before the minimum. With a balance of 1000, an amount of
                // 50 gets the minimum message; with a balance of 100, an amount of 200 gets the
                // "don't have" message.
                if(Economy.getMoney(sender.getName()) >= amount){
                 if(amount < 100) {
              	Utilities.sendMessage(sender, "&cYou must place a bounty that is worth at least $100.");
                 }else {
                 // The confirmation is sent before the withdrawal, so it has already appeared even
                 // if subtract then throws and nothing is saved.
                 Utilities.sendMessage(sender, "&eYou've placed a bounty on &6" + target.getName() + " &eworth &6$" + amount + "&e.");
                 // Amounts from 100 up to just under 500 get only the private confirmation, with
                 // no broadcast.
                 if(amount >= 500 && amount < 10000) {
                  Utilities.bMsg("&6[BOUNTY] &6" + sender.getName() + " &ehas placed a bounty on &6" + target.getName() + " &eworth &6$" + amount + "&e.");
                 }
                 if(amount >= 10000) {
                  Utilities.bMsg("&c[BOUNTY] &6" + sender.getName() + " &ehas placed a bounty on &6" + target.getName() + " &eworth &6$" + amount + "&e.");
                 }
                 try {
                  // Withdrawing first means that when subtract throws, saveBounty is skipped and
                  // no unpaid bounty is recorded.
                  Economy.subtract(sender.getName(), amount);
               	Utilities.saveBounty(player.getUniqueId().toString(), target.getUniqueId().toString(), amount);
                 } catch (NoLoanPermittedException | UserDoesNotExistException e) {
                  e.printStackTrace();
                 }
                } 
               }else {
              	Utilities.sendMessage(sender, "&cYou don't have $" + amount + ".");
               }
              } catch (UserDoesNotExistException e1) {
               e1.printStackTrace();
              }
             }
         }
          }else {
           Utilities.sendMessage(sender, "&cNo player matching &e" + args[0] + " &cis connected to this server.");
          }
        }
       }
      }
     }
     return true;
    }
	
}
