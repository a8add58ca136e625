/*
 * Shows each player's tier as a prefix and suffix in the tab list and above their head. A tier is
 * read from the shared cache according to `primary-tier-mode` and turned into an icon through the
 * plugin's `getFormattedTier`. That icon fills the prefix and suffix templates. The player is then
 * put into a team named after their raw tier on one shared scoreboard. All players with the same
 * raw tier share a team, so its prefix and suffix hold for all of them. `cleanup` removes every
 * `VT_` team when the plugin shuts down.
 */
package xyz.calvivex.voidtiers;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import xyz.calvivex.voidtiers.model.PlayerTierInfo;

public class DisplayManager {

    private final VoidTiersPlugin plugin;
    private final Scoreboard scoreboard;

    public DisplayManager(VoidTiersPlugin plugin) {
        this.plugin = plugin;
        // Use the main scoreboard or create a new one
        Scoreboard mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        if (mainScoreboard != null) {
            this.scoreboard = mainScoreboard;
        } else {
            this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        }
    }

    public void updatePlayerDisplay(Player player) {
        // The whole update is skipped when this option is off; a missing key counts as on.
        if (!plugin.getConfig().getBoolean("enable-tablist-nametag-modifications", true)) return;

        String rawTier = getPlayerRawTier(player.getName());
        String formattedTier = plugin.getFormattedTier(rawTier);

        // Handle prefix format & translate colors
        String prefixTemplate = plugin.getConfig().getString("prefix-format", "&r{tier} &r");
        // With the default template and a formatted tier X, the result is a reset code, X, a space
        // and another reset code.
        String prefix = ChatColor.translateAlternateColorCodes('&', prefixTemplate.replace("{tier}", formattedTier));

        // Handle suffix format & translate colors
        String suffixTemplate = plugin.getConfig().getString("suffix-format", "");
        String suffix = ChatColor.translateAlternateColorCodes('&', suffixTemplate.replace("{tier}", formattedTier));

        // Set player list name (Tab only)
        player.setPlayerListName(prefix + player.getName() + suffix);

        // Set player nametag via custom Scoreboard Team
        player.setScoreboard(scoreboard);

        // One team per raw tier, so tier HT1 maps to VT_HT1. A raw tier longer than 13 characters
        // keeps only its first 13 after the VT_ prefix.
        String teamName = "VT_" + rawTier;
        // Team names are cut to at most 16 characters
        if (teamName.length() > 16) teamName = teamName.substring(0, 16);

        // Teams are reused across calls, and a new one is registered only the first time a tier is
        // seen.
        Team team = scoreboard.getTeam(teamName);
        if (team == null) {
            team = scoreboard.registerNewTeam(teamName);
        }

        // Prefix and suffix are rewritten on every update, so edited templates reach a whole team
        // as soon as any one member is refreshed.
        team.setPrefix(prefix);
        team.setSuffix(suffix);

        // A scoreboard entry can belong to only one team, so adding a player whose tier changed
        // takes them off their old team.
        if (!team.hasEntry(player.getName())) {
            team.addEntry(player.getName());
        }
    }

    public void setupAllOnlinePlayers() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            updatePlayerDisplay(p);
        }
    }

    /**
     * Returns NONE when the player is not cached, has no best tier, or lacks the configured mode
     * as an exact, case-sensitive kit key. Any mode other than best is used as a kit name.
     */
    private String getPlayerRawTier(String playerName) {
        PlayerTierInfo info = plugin.getVoidCache().getPlayerInfo(playerName);
        if (info == null) return "NONE";

        String mode = plugin.getConfig().getString("primary-tier-mode", "best");
        if (mode.equalsIgnoreCase("best")) {
            return info.getBestTier() != null ? info.getBestTier() : "NONE";
        } else {
            if (info.getAllKits() != null && info.getAllKits().containsKey(mode)) {
                return info.getAllKits().get(mode);
            }
            return "NONE";
        }
    }

    public void cleanup() {
        // Unregister our VT_ teams, the main scoreboard outlives the plugin
        for (Team team : scoreboard.getTeams()) {
            if (team.getName().startsWith("VT_")) team.unregister();
        }
    }
}
