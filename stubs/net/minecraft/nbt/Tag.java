// Stands in for the game's saved-data value, which can't be had here.
package net.minecraft.nbt;

public interface Tag {
}
