// Stands in for Bukkit's BlockBreakEvent: a block broken.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public record BlockBreakEvent(Block getBlock) {
}
