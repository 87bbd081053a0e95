// Stands in for Forge's environment, which can't be had here. The game starts a client unless
// the launcher sets the side before the mod loads.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
