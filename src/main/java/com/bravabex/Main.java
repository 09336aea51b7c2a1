/*
 * Sets the plugin up at enable time. It checks that Essentials is present, then creates Utilities,
 * loads data.yml, registers the death listener and the two commands, and prepares PaginatedGUI
 * menus. The static plugin and util fields give other classes access through get() and
 * getUtilities(). Bounty data lives in memory in data: saveConfig writes it to disk and
 * reloadConfig replaces it from disk. Both of these override JavaPlugin's own methods, so they
 * work on data.yml instead of config.yml.
 */
package com.bravabex;

import com.bravabex.commands.BountiesCMD;
import com.bravabex.commands.BountyCMD;
import com.bravabex.utilities.Utilities;
import com.bravabex.utilities.gui.types.PaginatedGUI;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import net.ess3.api.IEssentials;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	//define main & custom data
	public static Main plugin;
	private File dataFile;
    private FileConfiguration data;
    public static Utilities util;
    
    @Override
    public void onEnable(){
    	// This is set before the Essentials check, so Main.get() returns this instance even when
    	// the plugin then disables itself.
    	plugin = this;
    	// The lookup only tests whether a plugin named Essentials is present. If none is found,
    	// util and data are never set and no listener or command is registered.
    	Plugin es = this.getServer().getPluginManager().getPlugin("Essentials");
        if(es != null) {
        	getLogger().log(Level.INFO, "[Bounties] Hooked into essentials, enabling.");
        	System.out.println("[Bounties] Registering utilities.");
        	util = new Utilities();
        	System.out.println("[Bounties] Setting up config.");
        	// The data must be loaded before Listeners is registered, because every death handled
        	// there reads getCustomData().
        	createCustomData();
        	System.out.println("[Bounties] Registering events and commands.");
        	getServer().getPluginManager().registerEvents(this, this);
        	getServer().getPluginManager().registerEvents(new Listeners(), this);
        	getCommand("bounties").setExecutor(new BountiesCMD());
        	getCommand("bounty").setExecutor(new BountyCMD());
        	System.out.println("[Bounties] Preparing menus.");
        	PaginatedGUI.prepare(this);
        	System.out.println("[Bounties] Enabled.");
        }else {
        	getLogger().log(Level.SEVERE, "[Bounties] Couldn't hook into essentials, disabling.");
        	this.getServer().getPluginManager().disablePlugin(this);
        }
    }
    
    public void onDisable(){
    	getLogger().log(Level.WARNING, "[Bounties] Unregistering events and commands.");
    	getLogger().log(Level.WARNING, "[Bounties] Unregistering listeners.");
    	System.out.println("[Bounties] Disabled.");
    }
    
    public FileConfiguration getCustomData(){
    	return data;
    }
    
    /**
     * On the first run, saveResource with replace set to false copies the bundled data.yml into
     * the data folder. If loading fails, the stack trace is printed and data stays an empty
     * YamlConfiguration, so every player looks as if they have no bounty.
     */
    private void createCustomData() {
    	dataFile = new File(getDataFolder(), "data.yml");
    	if(!dataFile.exists()) {
    		dataFile.getParentFile().mkdirs();
    		saveResource("data.yml", false);
    	}
    	data = new YamlConfiguration();
    	try {
			data.load(dataFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
    }
    
    public static Main get(){
    	return plugin;
    }
    
    public static Utilities getUtilities(){
    	return util;
    }
    
    /**
     * A write failure is only logged, so the changes stay in memory and are lost on restart unless
     * a later save succeeds.
     */
    public void saveConfig(){
    	try{
    		data.save(dataFile);
    	}catch(IOException e) {
    		getLogger().warning("Unable to save data.yml");
    	}
    }
    
    /**
     * This swaps in a new object, so any FileConfiguration reference a caller got earlier from
     * getCustomData() no longer reflects the data.
     */
    public void reloadConfig() {
    	data = YamlConfiguration.loadConfiguration(dataFile);
    }
    
    /**
     * Returns null when Essentials is missing or is not an IEssentials, so callers must check the
     * result.
     */
    public static IEssentials getES() {
        Plugin pl = Bukkit.getServer().getPluginManager().getPlugin("Essentials");
        if(pl == null || !(pl instanceof IEssentials)) {
           System.out.println("Error: Essentials not installed!");
           return null;
        }
        return (IEssentials) pl;
     }
    
}
