// Stands in for the game's creative tabs, which can't be had here; keys are compared by identity.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceLocation f_256869_ = new ResourceLocation("minecraft", "f_256869_");
    public static final ResourceLocation SEARCH = new ResourceLocation("minecraft", "search");
}
