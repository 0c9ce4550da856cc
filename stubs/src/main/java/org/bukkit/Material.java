// Stands in for Bukkit's Material: a few blocks and items under their flattened names.
package org.bukkit;

public enum Material {
    STONE(true), OAK_LEAVES(true), DARK_OAK_LEAVES(true), APPLE(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name)) {
                return material;
            }
        }
        return null;
    }
}
