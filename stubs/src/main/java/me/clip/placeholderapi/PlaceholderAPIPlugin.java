// Stand-in for the PlaceholderAPI plug-in: keeps the registered expansions
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {

    public final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public static PlaceholderAPIPlugin getInstance() {
        return (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
    }
}
