// Stand-in for Essentials: the plug-in named Essentials, holding every user's balance in memory.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import net.ess3.api.IEssentials;

import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin implements IEssentials {
	/** Balance by user name; the stand-in server adds each player with 0 when first joining. */
	public final Map<String, Double> balances = new HashMap<>();
}
