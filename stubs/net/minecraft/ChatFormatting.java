// Stands in for the game's text styles, which can't be had here.
package net.minecraft;

public enum ChatFormatting {
    RED, YELLOW, GRAY, GREEN, DARK_GRAY, DARK_RED, BLUE, LIGHT_PURPLE, ITALIC
}
