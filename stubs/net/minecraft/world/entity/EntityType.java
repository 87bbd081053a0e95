// Stands in for the game's entity types, which can't be had here. A new type registers itself
// under its id, so a caller can make one for another mod's creature.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType {
    private static final Map<String, EntityType> BY_ID = new HashMap<>();

    public static final EntityType WOLF = new EntityType("minecraft:wolf", "Wolf", Wolf::new);
    public static final EntityType CAT = new EntityType("minecraft:cat", "Cat", Cat::new);
    public static final EntityType PARROT = new EntityType("minecraft:parrot", "Parrot", Parrot::new);
    public static final EntityType HORSE = new EntityType("minecraft:horse", "Horse", AbstractHorse::new);
    public static final EntityType PLAYER = new EntityType("minecraft:player", "Player", level -> new Player(level, "Player"));

    private final String id;
    private final String name;
    private final Function<Level, Entity> factory;

    public EntityType(String id, String name, Function<Level, Entity> factory) {
        this.id = id;
        this.name = name;
        this.factory = factory;
        BY_ID.put(id, this);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Entity create(Level level) {
        return factory.apply(level);
    }

    // Rebuilds an entity saved by m_20223_; empty when its type id is unknown.
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        EntityType type = BY_ID.get(tag.m_128461_("id"));
        if (type == null) {
            return Optional.empty();
        }
        Entity entity = type.create(level);
        entity.readSaveData(tag);
        return Optional.of(entity);
    }
}
