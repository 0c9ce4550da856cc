/*
 * A Bukkit plugin that may drop a random stack of extra apples when a player breaks a block of an
 * allowed material or when leaves decay. Settings are read from the plugin config into fields that
 * the event handlers read and the /apple command updates, and command changes are written back to
 * the config file. onEnable loads settings before registering the listener, so handlers never see
 * unset fields. Both events go through dropExtraApples, which checks the allowed-material set,
 * then a percentage roll, then picks the amount.
 */
package com.brisazo.moreapple;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class MoreApplePlugin extends JavaPlugin implements Listener {
    private static final String PREFIX = ChatColor.GOLD + "" + ChatColor.BOLD + "MoreApple " + ChatColor.DARK_GRAY + "» " + ChatColor.RESET;

    /**
     * Kept within 0 to 100: clamped on load and validated by the command, then compared against a
     * roll in [0, 100).
     */
    private double chancePercent;
    private int minApples;
    private int maxApples;
    /**
     * Insertion order is kept so the saved list follows load and add order; duplicate materials
     * are ignored.
     */
    private final Set<Material> allowedDropBlocks = new LinkedHashSet<>();

    @Override
    public void onEnable() {
        // Writes the bundled default config only when none exists, so the keys read below have
        // file values.
        saveDefaultConfig();
        loadSettings();
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("MoreApple enabled. No secret commands are included.");
    }

    private void loadSettings() {
        chancePercent = getConfig().getDouble("apple-drop-chance-percent", 35.0D);
        minApples = getConfig().getInt("min-extra-apples", 1);
        maxApples = getConfig().getInt("max-extra-apples", 3);

        // After clamping, min is at least 1 and max is never below min, so nextInt(min, max + 1)
        // always has a non-empty range; min 4 with max 2 gives exactly 4 apples.
        if (chancePercent < 0.0D) chancePercent = 0.0D;
        if (chancePercent > 100.0D) chancePercent = 100.0D;
        if (minApples < 1) minApples = 1;
        if (maxApples < minApples) maxApples = minApples;

        // Cleared first so a reload does not keep stale entries; names that do not match a
        // material are skipped without a message.
        allowedDropBlocks.clear();
        List<String> raw = getConfig().getStringList("allowed-drop-blocks");
        for (String item : raw) {
            Material material = parseMaterial(item);
            if (material != null) {
                allowedDropBlocks.add(material);
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("apple")) {
            return false;
        }

        if (!sender.hasPermission("moreapple.admin")) {
            sender.sendMessage(PREFIX + ChatColor.RED + "You do not have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Any single argument is taken as a chance, so "/apple dropallow" alone fails to parse and
        // shows the number error.
        if (args.length == 1) {
            return setChance(sender, args[0]);
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("dropallow")) {
            return addAllowedDropBlock(sender, args[1]);
        }

        sendHelp(sender);
        return true;
    }

    private boolean setChance(CommandSender sender, String input) {
        double value;
        try {
            value = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            sender.sendMessage(PREFIX + ChatColor.RED + "Chance must be a number from 0 to 100. Example: " + ChatColor.YELLOW + "/apple 45");
            return true;
        }

        // parseDouble accepts "NaN", which passes both range comparisons, so it is rejected
        // explicitly; "Infinity" fails the upper bound.
        if (Double.isNaN(value) || value < 0.0D || value > 100.0D) {
            sender.sendMessage(PREFIX + ChatColor.RED + "Chance must be between 0 and 100.");
            return true;
        }

        chancePercent = value;
        // Saved at once so the new chance survives a restart.
        getConfig().set("apple-drop-chance-percent", value);
        saveConfig();
        sender.sendMessage(PREFIX + ChatColor.GREEN + "Apple drop chance set to " + ChatColor.YELLOW + trimNumber(value) + "%" + ChatColor.GREEN + ".");
        return true;
    }

    private boolean addAllowedDropBlock(CommandSender sender, String blockName) {
        Material material = parseMaterial(blockName);
        if (material == null) {
            sender.sendMessage(PREFIX + ChatColor.RED + "Unknown block: " + ChatColor.YELLOW + blockName + ChatColor.RED + ". Example: " + ChatColor.YELLOW + "/apple dropallow oak_leaves");
            return true;
        }

        if (!material.isBlock()) {
            sender.sendMessage(PREFIX + ChatColor.RED + "That material is not a block: " + ChatColor.YELLOW + material.name());
            return true;
        }

        // Set.add returns false for a duplicate, so nothing is saved in that case.
        boolean added = allowedDropBlocks.add(material);
        if (!added) {
            sender.sendMessage(PREFIX + ChatColor.YELLOW + material.name() + " " + ChatColor.GREEN + "is already allowed.");
            return true;
        }

        saveAllowedDropBlocks();
        sender.sendMessage(PREFIX + ChatColor.GREEN + "Added " + ChatColor.YELLOW + material.name() + " " + ChatColor.GREEN + "to apple drop allowed blocks.");
        return true;
    }

    private void saveAllowedDropBlocks() {
        List<String> list = new ArrayList<>();
        for (Material material : allowedDropBlocks) {
            list.add(material.name());
        }

        // The whole set is rewritten as enum names, which parseMaterial reads back on the next
        // load.
        getConfig().set("allowed-drop-blocks", list);
        saveConfig();
    }

    private Material parseMaterial(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }

        // For example " oak leaves " becomes "OAK_LEAVES"; matchMaterial returns null for names it
        // does not know.
        String cleanName = name.trim().toUpperCase().replace(' ', '_');
        return Material.matchMaterial(cleanName);
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(PREFIX + ChatColor.YELLOW + "Commands:");
        sender.sendMessage(ChatColor.GRAY + "/apple <chance> " + ChatColor.DARK_GRAY + "- " + ChatColor.WHITE + "Set drop chance from 0 to 100. Current: " + ChatColor.YELLOW + trimNumber(chancePercent) + "%");
        sender.sendMessage(ChatColor.GRAY + "/apple dropallow <block_name> " + ChatColor.DARK_GRAY + "- " + ChatColor.WHITE + "Allow a block to drop extra apples.");
        sender.sendMessage(ChatColor.GRAY + "Example: " + ChatColor.YELLOW + "/apple dropallow oak_leaves");
    }

    /**
     * Cancelled breaks or decays are skipped, so apples drop only when the block actually goes
     * away.
     */
    @EventHandler(ignoreCancelled = true)
    public void onLeavesDecay(LeavesDecayEvent event) {
        dropExtraApples(event.getBlock());
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        dropExtraApples(event.getBlock());
    }

    private void dropExtraApples(Block block) {
        Material type = block.getType();
        if (!allowedDropBlocks.contains(type)) {
            return;
        }

        // The roll is in [0, 100); with a chance of 35, rolls below 35 pass, about 35% of the
        // time, while 0 never drops and 100 always does.
        double roll = ThreadLocalRandom.current().nextDouble(100.0D);
        if (roll >= chancePercent) {
            return;
        }

        // The upper bound is exclusive, so +1 includes maxApples: min 1 and max 3 give 1, 2 or 3.
        int amount = ThreadLocalRandom.current().nextInt(minApples, maxApples + 1);
        block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.APPLE, amount));
    }

    private String trimNumber(double value) {
        // Whole numbers print without ".0": 45.0 shows as "45", while 12.5 stays "12.5".
        if (value == Math.rint(value)) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }
}
