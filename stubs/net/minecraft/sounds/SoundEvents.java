// Stands in for the game's sounds, which can't be had here; each is named by its field.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11852_ = new SoundEvent(new ResourceLocation("minecraft", "f_11852_"));
    public static final SoundEvent f_11887_ = new SoundEvent(new ResourceLocation("minecraft", "f_11887_"));
}
