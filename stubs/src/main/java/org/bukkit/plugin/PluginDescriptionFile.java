// Stand-in for Bukkit's view of a plugin.yml
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            yml = new Yaml().load(in);
        }
    }

    public String getName() {
        return (String) yml.get("name");
    }

    public String getMain() {
        return (String) yml.get("main");
    }

    public String getVersion() {
        return (String) yml.get("version");
    }

    /**
     * Without an author key this gives a list holding "null". Bukkit's gives an empty list and
     * also reads authors.
     */
    public List<String> getAuthors() {
        return List.of(String.valueOf(yml.get("author")));
    }

    public Map<?, ?> getCommands() {
        return (Map<?, ?>) yml.getOrDefault("commands", Map.of());
    }
}
