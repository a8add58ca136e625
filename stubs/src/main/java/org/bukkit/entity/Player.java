// Stand-in for Bukkit's player
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {

    private String playerListName;
    private Scoreboard scoreboard;

    public Player(String name) {
        // Stub players are non-op, so hasPermission is always false. Bukkit grants default-true
        // permissions.
        super(name, false);
        this.playerListName = name;
        this.scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        this.playerListName = name;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
