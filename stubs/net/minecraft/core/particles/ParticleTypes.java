// Stands in for the game's particle types, which can't be had here; each is named by its field.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ResourceLocation f_123760_ = new ResourceLocation("minecraft", "f_123760_");
    public static final ResourceLocation f_123789_ = new ResourceLocation("minecraft", "f_123789_");
    public static final ResourceLocation f_123748_ = new ResourceLocation("minecraft", "f_123748_");
    public static final ResourceLocation f_175830_ = new ResourceLocation("minecraft", "f_175830_");
    public static final ResourceLocation f_123809_ = new ResourceLocation("minecraft", "f_123809_");
    public static final ResourceLocation f_175827_ = new ResourceLocation("minecraft", "f_175827_");
}
