// Stand-in for PlaceholderAPI's expansion
package me.clip.placeholderapi.expansion;

import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public abstract String onPlaceholderRequest(Player player, String params);

    /**
     * Always returns true in this stub. PlaceholderAPI's own register can return false.
     */
    public boolean register() {
        PlaceholderAPIPlugin.getInstance().expansions.put(getIdentifier(), this);
        Logger.getLogger("PlaceholderAPI").info("Registered expansion " + getIdentifier());
        return true;
    }
}
