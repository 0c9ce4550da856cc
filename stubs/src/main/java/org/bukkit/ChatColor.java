// Stands in for Bukkit's ChatColor: Minecraft's formatting codes, a section sign and one character.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), BOLD('l'), DARK_GRAY('8'), RESET('r'), RED('c'), YELLOW('e'), GREEN('a'), GRAY('7'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
