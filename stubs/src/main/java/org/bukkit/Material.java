// Stand-in for the Bukkit API: the item types the plug-in names.
package org.bukkit;

public enum Material {
	ARROW, EMPTY_MAP, LEASH, SKULL_ITEM, STAINED_GLASS_PANE
}
