/*
 * Holds the latest tier data, keyed by lowercase player name, and replaces it wholesale on each
 * fetch. Lookups lowercase the name they are given, so stored keys must already be lowercase.
 */
package xyz.calvivex.voidtiers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import xyz.calvivex.voidtiers.model.PlayerTierInfo;

public class VoidTiersCache {

    private final Map<String, PlayerTierInfo> playerCache = new ConcurrentHashMap<>();
    private long lastUpdated;

    public void updateCache(Map<String, PlayerTierInfo> newData) {
        // Adding before pruning means readers never see an empty map mid-update. With old keys
        // {a,b} and new keys {b,c}, the steps give {a,b,c} and then {b,c}. An empty newData
        // empties the cache.
        playerCache.putAll(newData);
        playerCache.keySet().retainAll(newData.keySet());
        this.lastUpdated = System.currentTimeMillis();
    }

    public PlayerTierInfo getPlayerInfo(String playerName) {
        return playerCache.get(playerName.toLowerCase());
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getCachedPlayerCount() {
        return playerCache.size();
    }
}
