// Stand-in for Bukkit's quit event
package org.bukkit.event.player;

/**
 * Carries no player, unlike Bukkit's getPlayer.
 */
public class PlayerQuitEvent {
}
