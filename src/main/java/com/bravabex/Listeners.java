/*
 * Pays out bounties when a player dies. It looks the victim up under Bounties.<victim UUID> in the
 * data that Main.get().getCustomData() holds, so Main must have loaded that data first. It adds up
 * every placer's amount, announces larger sums, credits the killer through the static Essentials
 * Economy API and removes the bounty. A death by the victim's own hand, a fall or the void pays
 * nothing and leaves the entry in place.
 */
package com.bravabex;

import com.bravabex.utilities.Utilities;
import com.earth2me.essentials.api.Economy;
import com.earth2me.essentials.api.NoLoanPermittedException;
import com.earth2me.essentials.api.UserDoesNotExistException;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Listeners implements Listener{
  
	public static Economy eco;
	
	 @EventHandler
	 public static void onDeath(PlayerDeathEvent e) throws UserDoesNotExistException, NoLoanPermittedException {
	  if(!(e.getEntity() instanceof Player))
	   return;
	  // Only deaths with a player killer go further, so deaths from mobs or the environment return
	  // before any data lookup.
	  if(!(e.getEntity().getKiller() instanceof Player)){
	   return;
	  }
	  Player killed = e.getEntity();
	  // When there is no section, this player has no bounty, so there is nothing to pay.
	  if(Main.get().getCustomData().getConfigurationSection("Bounties." + killed.getUniqueId().toString()) == null) {
	   return;
	  }
	  if(killed.getKiller() == killed || killed.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.FALL || killed.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.VOID) {
	   // Self-inflicted, fall and void deaths pay out nothing
	   Set<String> players = Main.get().getCustomData().getConfigurationSection("Bounties." + killed.getUniqueId()).getKeys(false);
	   Iterator<String> playerList = players.iterator();
	   // This branch can only return: it credits no one and never removes the entry, so the bounty
	   // is still there for a later death.
	   while(playerList.hasNext()) {
	    UUID playerUUID = UUID.fromString(playerList.next());
	    Player p = Bukkit.getPlayer(playerUUID);
	    if(p != null && p.getName().equals(killed.getName())) {
	     return;
	    }
	   }
	  }else {
		double payout = 0;
	    Set<String> players = Main.get().getCustomData().getConfigurationSection("Bounties." + killed.getUniqueId().toString())
	      .getKeys(false);
	    Iterator<String> playerList = players.iterator();
	    while(playerList.hasNext()) {
	     // Each child key is a placer's UUID and its value is the amount placed, so placers of 150
	     // and 300 give a payout of 450.
	     payout += Main.get().getCustomData().getDouble("Bounties." + killed.getUniqueId().toString() + "." + playerList.next());
	    }
	    if(payout == 0) {
	     return;
	    }
	    // The tiers are silent below 100, a gold tag from 100 up to just under 10000, and a red
	    // tag from 10000 up; a payout of 450 gets the gold line.
	    if(payout >= 100 && payout < 10000) {
	     Utilities.bMsg("&6[BOUNTY] &6" + killed.getKiller().getName()+ " &ehas killed &6" + killed.getName() + " &eand has claimed &6$" + payout + "&e.");
	    }
	    if(payout >= 10000) {
	     Utilities.bMsg("&c[BOUNTY] &6" + killed.getKiller().getName()+ " &ehas killed &6" + killed.getName() + " &eand has claimed &6$" + payout + "&e.");
	    }
	    // The credit comes before the removal, and onDeath declares the Economy exceptions, so if
	    // add throws then removeBounty does not run and the bounty stays.
	    Economy.add(killed.getKiller().getName(), payout);
		Utilities.removeBounty(killed.getUniqueId().toString());
	  }
	 }
	}
