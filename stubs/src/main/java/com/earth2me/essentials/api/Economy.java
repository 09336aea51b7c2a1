// Stand-in for Essentials: its static economy API over the balances of the enabled Essentials plug-in.
package com.earth2me.essentials.api;

import java.util.Map;

import com.earth2me.essentials.Essentials;

import org.bukkit.Bukkit;

public class Economy {
	private static Map<String, Double> balances(String name) throws UserDoesNotExistException {
		Map<String, Double> balances = ((Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials")).balances;
		if (!balances.containsKey(name)) {
			throw new UserDoesNotExistException(name);
		}
		return balances;
	}

	public static double getMoney(String name) throws UserDoesNotExistException {
		return balances(name).get(name);
	}

	public static void add(String name, double amount) throws UserDoesNotExistException, NoLoanPermittedException {
		balances(name).merge(name, amount, Double::sum);
	}

	public static void subtract(String name, double amount) throws UserDoesNotExistException, NoLoanPermittedException {
		// Any overdraft throws here, whereas Essentials lets players with its loan permission go
		// negative.
		if (getMoney(name) < amount) {
			throw new NoLoanPermittedException();
		}
		add(name, -amount);
	}
}
