/*
 * Serves as the plugin entry point, wiring together the cache, the display manager and the
 * optional PlaceholderAPI expansion. It schedules a repeating asynchronous fetch whose completion
 * hops back to the main thread to refresh every online player. `fetchTaskId` tracks that repeating
 * task so reload and disable can cancel it. It also refreshes players on join and handles the
 * admin command.
 */
package xyz.calvivex.voidtiers;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class VoidTiersPlugin extends JavaPlugin implements Listener {

    private VoidTiersCache cache;
    private DisplayManager displayManager;
    /**
     * -1 means no repeating fetch is scheduled.
     */
    private int fetchTaskId = -1;

    @Override
    public void onEnable() {
        // Writes the bundled config only when no config file exists yet.
        saveDefaultConfig();
        
        this.cache = new VoidTiersCache();
        // The cache must exist before the display manager, the expansion and the fetch task read
        // from it.
        this.displayManager = new DisplayManager(this);

        // Register listeners
        getServer().getPluginManager().registerEvents(this, this);

        // Register PlaceholderAPI expansion if PAPI is installed
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new VoidTiersExpansion(this).register();
            getLogger().info("PlaceholderAPI recognized. Hooks successful!");
        } else {
            getLogger().info("PlaceholderAPI not found. Placeholders will not be available.");
        }

        // Start the auto fetch task
        startFetchTask();

        getLogger().info("VoidTiers Plugin enabled!");
    }

    @Override
    public void onDisable() {
        // The repeating fetch is cancelled before the display manager's teams are removed.
        if (fetchTaskId != -1) {
            Bukkit.getScheduler().cancelTask(fetchTaskId);
        }
        if (displayManager != null) {
            displayManager.cleanup();
        }
        getLogger().info("VoidTiers Plugin disabled!");
    }

    public VoidTiersCache getVoidCache() {
        return cache;
    }

    private void startFetchTask() {
        // Cancelling the previous timer keeps a reload from leaving two fetch loops running.
        if (fetchTaskId != -1) {
            Bukkit.getScheduler().cancelTask(fetchTaskId);
        }

        int intervalMinutes = getConfig().getInt("update-interval", 5);
        // Zero or negative intervals are raised to one minute.
        if (intervalMinutes < 1) intervalMinutes = 1;
        
        // At 20 ticks per second, 5 minutes gives 5 × 60 × 20 = 6000 ticks. The long literals keep
        // the product in long arithmetic.
        long ticks = intervalMinutes * 60L * 20L; // minutes to ticks

        String endpointUrl = getConfig().getString("api-endpoint", "https://api.tierlist.example/api/voidtiers/convert");

        // The fetcher runs async, but displayManager.setupAllOnlinePlayers should run sync
        VoidTiersFetcher fetcher = new VoidTiersFetcher(cache, getLogger(), endpointUrl, () -> {
            // Scoreboard and player changes belong on the main thread, so the refresh is scheduled
            // there for the next tick.
            Bukkit.getScheduler().runTask(this, () -> displayManager.setupAllOnlinePlayers());
        });

        // The zero delay fetches at once on enable and after every reload, then repeats each
        // interval.
        fetchTaskId = Bukkit.getScheduler().runTaskTimerAsynchronously(this, fetcher, 0L, ticks).getTaskId();
    }

    /**
     * Looks up icons.<tier>, then icons.NONE, and finally returns the raw tier text. For example,
     * a tier HT1 with no icon of its own but icons.NONE set to &7- gives a gray dash. A null tier
     * is treated as NONE.
     */
    public String getFormattedTier(String rawTier) {
        if (rawTier == null) rawTier = "NONE";
        String path = "icons." + rawTier;
        if (getConfig().contains(path)) {
            String icon = getConfig().getString(path);
            return ChatColor.translateAlternateColorCodes('&', icon);
        }
        // Fall back to the NONE icon if this tier has none
        if (getConfig().contains("icons.NONE")) {
            return ChatColor.translateAlternateColorCodes('&', getConfig().getString("icons.NONE"));
        }
        return rawTier;
    }

    // --- Event Listeners ---

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // A player who joins before the first fetch completes gets NONE until the fetch refreshes
        // everyone.
        displayManager.updatePlayerDisplay(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
    }

    // --- Command Logics ---

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("voidtiers")) {
            // Players without permission get a message and true, so Bukkit shows no usage text;
            // false is returned only for other commands.
            if (!sender.hasPermission("voidtiers.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission.");
                return true;
            }

            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                reloadConfig();
                // Restarting re-reads the interval and endpoint and triggers an immediate fetch.
                startFetchTask(); // Restart fetcher with new rate or endpoint
                sender.sendMessage(ChatColor.GREEN + "VoidTiers configuration & API task reloaded!");
                return true;
            }

            if (args.length == 1 && args[0].equalsIgnoreCase("forcefetch")) {
                sender.sendMessage(ChatColor.YELLOW + "Forcing Fetcher...");
                // Runs a one-off fetch beside the repeating one without changing its schedule. The
                // success message is only sent if the fetch succeeds, because the callback never
                // runs on failure.
                String endpointUrl = getConfig().getString("api-endpoint", "https://api.tierlist.example/api/voidtiers/convert");
                Bukkit.getScheduler().runTaskAsynchronously(this, new VoidTiersFetcher(cache, getLogger(), endpointUrl, () -> Bukkit.getScheduler().runTask(this, () -> {
                    displayManager.setupAllOnlinePlayers();
                    sender.sendMessage(ChatColor.GREEN + "Fetcher finished manually!");
                })));
                return true;
            }

            sender.sendMessage(ChatColor.RED + "Usage: /voidtiers <reload|forcefetch>");
            return true;
        }
        return false;
    }
}
