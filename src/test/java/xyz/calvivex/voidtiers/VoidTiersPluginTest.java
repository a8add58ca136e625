/*
 * Runs the VoidTiers plug-in end to end against the stub server. A local HTTP server on a free
 * port plays the tier API. A config.yml in a temporary plugins folder points the plug-in at it,
 * and the stub Server loads and enables every plug-in whose plugin.yml is on the classpath. Each
 * test must call start or startFetched first, because both set api and server; configure can run
 * again later to rewrite the config before a reload. The handler records each request path in
 * asked and waits on answering, so a test can look at the state before the first fetch lands.
 */
package xyz.calvivex.voidtiers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoidTiersPluginTest {

    /**
     * A fresh folder for each test serves as the plugins folder, so the plug-in's data folder is
     * dir/VoidTiers, where configure writes.
     */
    @TempDir
    Path dir;
    HttpServer api;
    Server server;
    /**
     * Steve has best tier HT1 and sword tier LT2. Old's tier has no icon and, with the VT_ prefix,
     * makes 20 characters. Volatile because tests replace it while HTTP threads read it.
     */
    volatile String answer = """
            {"players": [{"player": "Steve", "best_tier": "HT1", "all_kits": {"sword": "LT2"}},
            {"player": "Old", "best_tier": "HT1_LEGACY_SEASON"}]}""";
    /**
     * Once completed it stays completed, so every later request is answered at once.
     */
    final CompletableFuture<Void> answering = new CompletableFuture<>();
    /**
     * Both lists are appended from the HTTP or main thread while the test thread reads them.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();
    final List<String> told = new CopyOnWriteArrayList<>();
    /**
     * An operator, so hasPermission passes for it.
     */
    final CommandSender admin = sender("admin", true);

    // The API answers once answering is completed; 500 where answer is empty
    void start(String config) throws Exception {
        // Port 0 lets the system pick a free port, which configure reads back.
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            answering.join();
            // A length of 0 sends a chunked body, so any answer length works.
            exchange.sendResponseHeaders(answer.isEmpty() ? 500 : 200, 0);
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        api.start();
        // Written after the server has a port and before the plug-ins are enabled, so the plug-in
        // reads this file when it starts.
        configure("a", "prefix-format: '[{tier}] '\nsuffix-format: ' &7*'\nicons: {HT1: '&6HT1', LT2: LT2, NONE: '-'}\n" + config);
        // Blocks until every plug-in is loaded and enabled on the main thread.
        server = new Server(dir.toFile());
    }

    void configure(String path, String config) throws Exception {
        Path folder = Files.createDirectories(dir.resolve("VoidTiers"));
        Files.writeString(folder.resolve("config.yml"), "api-endpoint: http://127.0.0.1:" + api.getAddress().getPort() + "/" + path + "\n" + config);
    }

    void startFetched(String config) throws Exception {
        start(config);
        answering.complete(null);
        VoidTiersPlugin plugin = (VoidTiersPlugin) Bukkit.getPluginManager().getPlugin("VoidTiers");
        // A cached player means the first fetch was answered and parsed.
        await(() -> plugin.getVoidCache().getCachedPlayerCount() > 0);
    }

    static void await(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms and fails after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    CommandSender sender(String name, boolean op) {
        // Collects messages in told instead of printing them.
        return new CommandSender(name, op) {
            public void sendMessage(String message) {
                told.add(message);
            }
        };
    }

    @AfterEach
    void stop() throws Exception {
        // Releases any handler still waiting in join. server is null when a test already stopped
        // it.
        answering.complete(null);
        if (server != null) server.stop();
        api.stop(0);
    }

    @Test
    void enablingRegistersPlaceholdersAndTheTimedFetchUpdatesPlayersOnline() throws Exception {
        start("");
        // The first fetch has reached the API but is held, so the cache is still empty and the
        // placeholder gives NONE.
        await(() -> asked.size() == 1);
        Player steve = server.join("Steve");
        assertEquals("NONE", PlaceholderAPI.setPlaceholders(steve, "%voidtiers_best_tier%"));
        answering.complete(null);
        // Steve is already online, so this name comes from the timed fetch and not from a join.
        await(() -> steve.getPlayerListName().equals("[\u00a76HT1] Steve \u00a77*"));
    }

    @Test
    void joiningSetsTabNameAndNametagTeam() throws Exception {
        startFetched("");
        assertEquals("[\u00a76HT1] Steve \u00a77*", server.join("Steve").getPlayerListName());
        server.join("Bob");
        server.join("Old");
        // Read as team name, prefix and suffix. "[§6HT1] " followed by " §7*" gives the double
        // space.
        assertEquals("VT_HT1 [\u00a76HT1]  \u00a77*", nametag("Steve"));
        // Bob is not in the answer; Old's tier has no icon, and is too long for a team name
        assertEquals("VT_NONE [-]  \u00a77*", nametag("Bob"));
        // 20 characters cut to the first 16.
        assertEquals("VT_HT1_LEGACY_SE [-]  \u00a77*", nametag("Old"));
    }

    static String nametag(String name) {
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getEntryTeam(name);
        return team.getName() + " " + team.getPrefix() + team.getSuffix();
    }

    @Test
    void placeholdersAnswerFromTheCache() throws Exception {
        startFetched("");
        // axe has no kit entry, so the NONE icon "-" shows. foo gives no value, so the stub leaves
        // it as written.
        assertEquals("HT1 \u00a76HT1 LT2 LT2 - \u00a76HT1 %voidtiers_foo%", PlaceholderAPI.setPlaceholders(server.join("Steve"),
                "%voidtiers_best_tier% %voidtiers_best_tier_formatted% %voidtiers_tier_sword% %voidtiers_formatted_tier_sword%"
                        + " %voidtiers_formatted_tier_axe% %voidtiers_tier% %voidtiers_foo%"));
    }

    @Test
    void reloadUsesTheNewEndpointAndKitMode() throws Exception {
        startFetched("");
        Player steve = server.join("Steve");
        // No icons: the raw tier shows
        configure("b", "primary-tier-mode: sword\nprefix-format: '{tier} '\n");
        // configure rewrote the whole file without icons or suffix, so the tab name becomes "LT2
        // Steve".
        server.dispatchCommand(admin, "voidtiers reload");
        await(() -> asked.contains("/b") && steve.getPlayerListName().equals("LT2 Steve"));
        assertEquals("LT2", PlaceholderAPI.setPlaceholders(steve, "%voidtiers_tier%"));
    }

    @Test
    void forcefetchUpdatesDisplaysAndTellsTheSenderAndAnErrorLeavesTheCache() throws Exception {
        startFetched("");
        Player steve = server.join("Steve");
        // Takes effect on the next request, because answering is already complete.
        answer = "{\"players\": [{\"player\": \"Steve\", \"best_tier\": \"LT2\"}]}";
        server.dispatchCommand(admin, "voidtiers forcefetch");
        await(() -> told.contains("\u00a7aFetcher finished manually!"));
        assertEquals("[LT2] Steve \u00a77*", steve.getPlayerListName());
        // An error answer leaves the cache; the second fetch starts once the first is done
        answer = "";
        // Counting the startup fetch and the first forcefetch, these two make asked reach 1 + 1 +
        // 2 = 4.
        server.dispatchCommand(admin, "voidtiers forcefetch");
        server.dispatchCommand(admin, "voidtiers forcefetch");
        await(() -> asked.size() == 4);
        assertEquals("LT2", PlaceholderAPI.setPlaceholders(steve, "%voidtiers_best_tier%"));
    }

    @Test
    void disablingRemovesOnlyTheVtTeams() throws Exception {
        startFetched("");
        server.join("Steve");
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        // Not made by the plug-in. Alex never joined.
        scoreboard.registerNewTeam("staff").addEntry("Alex");
        server.stop();
        // Cleared so the AfterEach stop does not stop it a second time.
        server = null;
        assertEquals(List.of("staff"), scoreboard.getTeams().stream().map(Team::getName).toList());
    }

    @Test
    void commandRefusesNonOperatorsAndOtherArguments() throws Exception {
        start("");
        // Refused for permission before its argument is looked at.
        server.dispatchCommand(sender("Bob", false), "voidtiers reload");
        server.dispatchCommand(admin, "voidtiers now");
        assertEquals(List.of("\u00a7cYou don't have permission.", "\u00a7cUsage: /voidtiers <reload|forcefetch>"), told);
    }

    @Test
    void disabledModificationsLeaveNamesAlone() throws Exception {
        startFetched("enable-tablist-nametag-modifications: false\n");
        assertEquals("Steve", server.join("Steve").getPlayerListName());
    }
}
