// Stands in for Bukkit's World: the server's one world, which reports each drop on the server's output.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public record World(PrintStream out) {
    public void dropItemNaturally(Location location, ItemStack item) {
        out.println("Dropped " + item.amount() + " " + item.type() + " at " + location);
    }
}
