// Stand-in for Bukkit's scoreboard team
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new HashSet<>();
    private String prefix = "";
    private String suffix = "";

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    // An entry stands in one team of a scoreboard at a time
    public void addEntry(String entry) {
        scoreboard.teams.values().forEach(team -> team.entries.remove(entry));
        entries.add(entry);
    }

    /**
     * Only drops the team from the scoreboard. Bukkit's team also throws IllegalStateException on
     * later use.
     */
    public void unregister() {
        scoreboard.teams.remove(name);
    }
}
