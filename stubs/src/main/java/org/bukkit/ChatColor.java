// Stand-in for Bukkit's chat colours: § and a code
package org.bukkit;

public enum ChatColor {
    RED, GREEN, YELLOW;

    @Override
    public String toString() {
        return "\u00a7" + "cae".charAt(ordinal());
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Bukkit lowercases the code letter, but this stub keeps its case.
        return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
