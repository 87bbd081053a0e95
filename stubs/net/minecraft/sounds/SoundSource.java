// Stands in for the game's sound categories, which can't be had here.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
