// Stands in for the game's block position, which can't be had here.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
