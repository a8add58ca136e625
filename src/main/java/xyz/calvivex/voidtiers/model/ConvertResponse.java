/*
 * Gson fills this from a JSON reply: the player count, the sort key and the player entries, each
 * read back through a getter.
 */
package xyz.calvivex.voidtiers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConvertResponse {

    @SerializedName("total_players")
    private int totalPlayers;

    @SerializedName("sorted_by")
    private String sortedBy;

    /**
     * Has no annotation, so it binds to the JSON key "players" and stays null if that key is
     * absent.
     */
    private List<PlayerTierInfo> players;

    public int getTotalPlayers() {
        return totalPlayers;
    }

    public String getSortedBy() {
        return sortedBy;
    }

    public List<PlayerTierInfo> getPlayers() {
        return players;
    }
}
