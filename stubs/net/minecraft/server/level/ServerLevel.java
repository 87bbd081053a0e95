// Stands in for the game's server world, which can't be had here: the entities in it and the
// particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();
    public final List<ResourceLocation> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public void m_7967_(Entity entity) {
        entities.add(entity);
    }

    public void m_8767_(ResourceLocation particle, double x, double y, double z, int count,
                        double xSpread, double ySpread, double zSpread, double speed) {
        particles.add(particle);
    }
}
