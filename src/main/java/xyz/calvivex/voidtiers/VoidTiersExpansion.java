/*
 * Answers PlaceholderAPI requests under the identifier voidtiers from the cached tier data. Raw
 * placeholders return the tier string, while the formatted ones pass it through the plugin's icon
 * lookup. The bare tier placeholder repeats the primary-mode choice used for nametags. An empty
 * string is returned when there is no player, and null for unknown parameters.
 */
package xyz.calvivex.voidtiers;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import xyz.calvivex.voidtiers.model.PlayerTierInfo;

public class VoidTiersExpansion extends PlaceholderExpansion {

    private final VoidTiersPlugin plugin;

    public VoidTiersExpansion(VoidTiersPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "voidtiers";
    }

    @Override
    public @NotNull String getAuthor() {
        // The authors list prints as "[A, B]", and stripping the brackets leaves "A, B".
        return plugin.getDescription().getAuthors().toString().replace("[", "").replace("]", "");
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // True keeps this expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        if (player == null) {
            return "";
        }

        PlayerTierInfo info = plugin.getVoidCache().getPlayerInfo(player.getName());

        // Exact names are matched case-insensitively, but the tier_ and formatted_tier_ prefixes
        // below are case-sensitive.
        if (params.equalsIgnoreCase("best_tier")) {
            return info != null && info.getBestTier() != null ? info.getBestTier() : "NONE";
        }

        if (params.equalsIgnoreCase("best_tier_formatted")) {
            String rawTier = info != null && info.getBestTier() != null ? info.getBestTier() : "NONE";
            return plugin.getFormattedTier(rawTier);
        }

        // Placeholder for specific gamemode e.g. %voidtiers_tier_nodebuff% or %voidtiers_formatted_tier_nodebuff%
        if (params.startsWith("tier_")) {
            if (info != null && info.getAllKits() != null) {
                // Five is the length of tier_, so tier_nodebuff gives nodebuff. The kit name is
                // then matched exactly against the map keys.
                String mode = params.substring(5);
                return info.getAllKits().getOrDefault(mode, "NONE");
            }
            return "NONE";
        }

        // formatted_tier_ does not start with tier_, so the earlier branch never catches these
        // requests.
        if (params.startsWith("formatted_tier_")) {
            if (info != null && info.getAllKits() != null) {
                // Fifteen is the length of formatted_tier_.
                String mode = params.substring(15);
                String rawTier = info.getAllKits().getOrDefault(mode, "NONE");
                return plugin.getFormattedTier(rawTier);
            }
            return plugin.getFormattedTier("NONE");
        }

        // Chooses the raw tier the same way as the nametag code, falling back to NONE, then always
        // returns the formatted icon.
        if (params.equalsIgnoreCase("tier")) {
            String primaryMode = plugin.getConfig().getString("primary-tier-mode", "best");
            String rawTier = "NONE";
            if (info != null) {
                if (primaryMode.equalsIgnoreCase("best")) {
                    rawTier = info.getBestTier() != null ? info.getBestTier() : "NONE";
                } else {
                    if (info.getAllKits() != null && info.getAllKits().containsKey(primaryMode)) {
                        rawTier = info.getAllKits().get(primaryMode);
                    }
                }
            }
            return plugin.getFormattedTier(rawTier);
        }

        return null; // Placeholder is unknown by the Expansion
    }
}
