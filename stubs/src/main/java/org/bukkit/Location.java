// Stands in for Bukkit's Location: a place in the world.
package org.bukkit;

public record Location(int x, int y, int z) {
}
