// Stands in for Bukkit's LeavesDecayEvent: leaves decayed.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public record LeavesDecayEvent(Block getBlock) {
}
