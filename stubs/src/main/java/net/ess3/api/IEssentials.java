// Stand-in for Essentials: the type its plug-in has.
package net.ess3.api;

import org.bukkit.plugin.Plugin;

public interface IEssentials extends Plugin {
}
