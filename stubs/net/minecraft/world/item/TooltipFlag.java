// Stands in for the game's tooltip detail setting, which can't be had here.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL
}
