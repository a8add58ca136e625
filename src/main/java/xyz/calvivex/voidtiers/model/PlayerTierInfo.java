/*
 * Holds one player entry from the JSON reply: the player, their best and current tier and kit, and
 * the tier for each kit. It also records when the entry was set and by whom. Gson fills the fields
 * by key, and the getters only read them.
 */
package xyz.calvivex.voidtiers.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PlayerTierInfo {

    private String player;

    @SerializedName("best_tier")
    private String bestTier;

    private String tier;

    private String kit;

    /**
     * Each kit name maps to its tier string; this is null when the JSON omits "all_kits".
     */
    @SerializedName("all_kits")
    private Map<String, String> allKits;

    private long timestamp;

    @SerializedName("set_at_readable")
    private String setAtReadable;

    @SerializedName("set_by")
    private String setBy;

    public String getPlayer() {
        return player;
    }

    public String getBestTier() {
        return bestTier;
    }

    public String getTier() {
        return tier;
    }

    public String getKit() {
        return kit;
    }

    /**
     * Returns the stored map itself, so caller changes alter this object.
     */
    public Map<String, String> getAllKits() {
        return allKits;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSetAtReadable() {
        return setAtReadable;
    }

    public String getSetBy() {
        return setBy;
    }
}
