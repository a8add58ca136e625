/*
 * Downloads the full tier list with one HTTP GET and parses the JSON through Gson into a response
 * object. It builds a map keyed by lowercase player name and replaces the cache contents with it.
 * Then it runs the completion callback on the same thread. Any non-200 status or exception is
 * logged, and the cache and callback are left untouched.
 */
package xyz.calvivex.voidtiers;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import xyz.calvivex.voidtiers.model.ConvertResponse;
import xyz.calvivex.voidtiers.model.PlayerTierInfo;

public class VoidTiersFetcher implements Runnable {

    private final VoidTiersCache cache;
    private final Logger logger;
    private final String endpointUrl;
    private final Gson gson;
    private final Runnable onComplete;

    public VoidTiersFetcher(VoidTiersCache cache, Logger logger, String endpointUrl, Runnable onComplete) {
        this.cache = cache;
        this.logger = logger;
        this.endpointUrl = endpointUrl;
        this.gson = new Gson();
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        try {
            logger.info("Fetching latest data from VoidTiers API...");
            
            URL url = new URL(endpointUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Five seconds to connect and ten to read; exceeding either throws and ends up in the
            // catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", "VoidTiers-Plugin/1.0");

            // Reading the status code is what actually sends the request.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
                    ConvertResponse response = gson.fromJson(reader, ConvertResponse.class);
                    
                    // Entries with no player name are dropped. Names that match case-insensitively
                    // collapse to one key, and the later entry wins.
                    Map<String, PlayerTierInfo> newData = new HashMap<>();
                    if (response != null && response.getPlayers() != null) {
                        for (PlayerTierInfo pInfo : response.getPlayers()) {
                            if (pInfo.getPlayer() != null) {
                                newData.put(pInfo.getPlayer().toLowerCase(), pInfo);
                            }
                        }
                    }
                    
                    // A 200 response with an empty or null body yields an empty map, which clears
                    // the cache.
                    cache.updateCache(newData);
                    logger.info("Successfully fetched " + newData.size() + " players from VoidTiers API.");
                    
                    // The callback runs on the fetching thread, so any Bukkit work inside it must
                    // be scheduled onto the main thread by the caller.
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            } else {
                logger.warning("Failed to fetch data from VoidTiers API. HTTP response code: " + responseCode);
                conn.disconnect();
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "An error occurred while fetching data from VoidTiers API: ", ex);
        }
    }
}
