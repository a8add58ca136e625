// Stand-in for the Minecraft server, with a console
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Server {

    interface Task {
        void run() throws Exception;
    }

    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final ScoreboardManager scoreboardManager = new ScoreboardManager();
    final Map<String, Player> players = new LinkedHashMap<>();

    public Server(File pluginsFolder) throws Exception {
        Bukkit.server = this;
        sync(() -> pluginManager.loadPlugins(pluginsFolder));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    // Runs the task on the main thread and waits for it
    void sync(Task task) throws Exception {
        scheduler.callOnMainThread(() -> {
            task.run();
            return null;
        });
    }

    public Player join(String name) throws Exception {
        Player player = new Player(name);
        sync(() -> {
            players.put(name, player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        });
        return player;
    }

    // Runs the command of the plug-in whose plugin.yml declares it
    public void dispatchCommand(CommandSender sender, String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        sync(() -> {
            // Matches the label exactly against declared names. Bukkit also matches aliases and
            // ignores case.
            for (JavaPlugin plugin : pluginManager.getPlugins()) {
                if (plugin.getDescription().getCommands().containsKey(words[0])) {
                    // The result of onCommand is ignored here. When it returns false, Bukkit sends
                    // the command's usage from plugin.yml.
                    plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
                    return;
                }
            }
            sender.sendMessage("Unknown command.");
        });
    }

    public void stop() throws Exception {
        sync(() -> pluginManager.getPlugins().forEach(JavaPlugin::onDisable));
        scheduler.shutdown();
    }

    // Console lines: join NAME, list, papi NAME TEXT, stop, or a plug-in's command
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+", 3);
            switch (words[0]) {
                case "join" -> server.join(words[1]);
                case "list" -> server.sync(() -> server.players.values().forEach(p -> {
                    Team team = p.getScoreboard().getEntryTeam(p.getName());
                    String nametag = team == null ? p.getName() : team.getPrefix() + p.getName() + team.getSuffix();
                    System.out.println("tab: " + p.getPlayerListName() + " | nametag: " + nametag);
                }));
                case "papi" -> server.sync(() -> System.out.println(PlaceholderAPI.setPlaceholders(server.players.get(words[1]), words[2])));
                default -> server.dispatchCommand(new CommandSender("CONSOLE", true), line);
            }
        }
        server.stop();
    }
}
