// Stands in for the game's enchantment, which can't be had here.
package net.minecraft.world.item.enchantment;

public record Enchantment(String id) {
}
