// Stands in for Bukkit's JavaPlugin: the base of a plugin's main class, with its server, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private Logger logger;
    private Path configFile;
    private FileConfiguration config;

    // The server calls this after creating the plugin, before onEnable.
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.logger = Logger.getLogger(name);
        this.configFile = dataFolder.toPath().resolve("config.yml");
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public void saveDefaultConfig() {
        if (!Files.exists(configFile)) {
            io(() -> {
                try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                    Files.createDirectories(configFile.getParent());
                    return Files.copy(in, configFile);
                }
            });
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Only the file on disk is read. Bukkit also sets the jar's config.yml as defaults, so
            // keys missing from the file still resolve there.
            config = new FileConfiguration(io(() -> new Yaml().load(Files.readString(configFile))));
        }
        return config;
    }

    public void saveConfig() {
        io(() -> Files.writeString(configFile, new Yaml().dump(getConfig().values())));
    }

    // Bukkit's config methods throw no checked exceptions.
    private static <T> T io(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            // Bukkit's saveConfig logs a failed write instead of throwing.
            throw new IllegalStateException(e);
        }
    }
}
