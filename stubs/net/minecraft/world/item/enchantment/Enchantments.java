// Stands in for the game's enchantments, which can't be had here; each is named by its field.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44975_ = new Enchantment("minecraft:f_44975_");
}
