// Stands in for Bukkit's CommandSender: an operator holds every permission, and messages go out without formatting codes.
package org.bukkit.command;

import java.io.PrintStream;

public record CommandSender(boolean op, PrintStream out) {
    public boolean hasPermission(String name) {
        return op;
    }

    public void sendMessage(String message) {
        out.println(message.replaceAll("\u00a7.", ""));
    }
}
