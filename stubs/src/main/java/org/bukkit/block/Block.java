// Stands in for Bukkit's Block: a block of one material at one place in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(Material getType, World getWorld, Location getLocation) {
}
