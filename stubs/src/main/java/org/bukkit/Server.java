// Stands in for a Minecraft server: loads one plugin from a class loader and drives it with console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private final File pluginsFolder;
    private final World world;
    private final List<Listener> listeners = new ArrayList<>();
    private JavaPlugin plugin;
    private Map<?, ?> commands;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.world = new World(out);
    }

    public void load(ClassLoader loader) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    // The server is its own plugin manager.
    public Server getPluginManager() {
        return this;
    }

    /**
     * The owner is ignored here, whereas Bukkit ties each listener to its plugin so the listener
     * is unregistered on disable.
     */
    public void registerEvents(Listener listener, JavaPlugin owner) {
        listeners.add(listener);
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words.length == 2 && (words[0].equals("break") || words[0].equals("decay"))) {
            Block block = new Block(Material.matchMaterial(words[1]), world, new Location(0, 64, 0));
            Object event = words[0].equals("break") ? new BlockBreakEvent(block) : new LeavesDecayEvent(block);
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    // Handlers are called in reflection order with no priority or ignoreCancelled
                    // check, unlike Bukkit, which orders them by priority.
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(listener, event);
                    }
                }
            }
            return;
        }
        // A player is no operator, so lacks what defaults to op; the console holds every permission.
        boolean player = words[0].startsWith("/");
        CommandSender sender = new CommandSender(!player, world.out());
        String label = words[0].substring(player ? 1 : 0);
        if (!commands.containsKey(label)) {
            sender.sendMessage("Unknown command: " + label);
            return;
        }
        // The result is dropped, whereas Bukkit sends the command's usage when onCommand returns
        // false.
        plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.run(in.nextLine());
        }
    }
}
