// Stand-in for Bukkit's base class of a plug-in
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

    private PluginDescriptionFile description;
    private File dataFolder;
    private URL pluginYml;
    private FileConfiguration config;

    public final void init(PluginDescriptionFile description, File dataFolder, URL pluginYml) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.pluginYml = pluginYml;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    // Copies the jar's config.yml into the data folder unless one is there
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try {
            Files.copy(new URL(pluginYml, "config.yml").openStream(), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Reads only the data-folder file. Bukkit's reloadConfig also sets the jar's config.yml as
     * defaults, so keys missing from the file are still filled.
     */
    public void reloadConfig() {
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }
}
