// Stands in for the game's entity, which can't be had here: a type, a UUID, a level, a position,
// a velocity and a name, saved into a tag and read back by EntityType.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private String name;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 velocity = Vec3.f_82478_;
    private Vec3 lookDirection = new Vec3(0, 0, 1);

    protected Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        this.name = type.getName();
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_), (int) Math.floor(position.f_82481_));
    }

    public Vec3 m_20154_() {
        return lookDirection;
    }

    public void setLookDirection(Vec3 lookDirection) {
        this.lookDirection = lookDirection;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getVelocity() {
        return velocity;
    }

    public void m_20256_(Vec3 velocity) {
        this.velocity = velocity;
    }

    /**
     * Only a ServerLevel's list loses the entity, and nothing is marked removed; the game's
     * discard marks the entity removed on either side.
     */
    public void m_146870_() {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.entities.remove(this);
        }
    }

    public String m_20078_() {
        return type.getId();
    }

    public void setName(String name) {
        this.name = name;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public void m_20223_(CompoundTag tag) {
        tag.m_128359_("id", type.getId());
        addSaveData(tag);
    }

    protected void addSaveData(CompoundTag tag) {
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128359_("Name", name);
        // Pos and Motion are saved as three floats under X, Y and Z, not as the game's list of
        // doubles, so coordinates come back rounded to float.
        tag.m_128365_("Pos", write(position));
        tag.m_128365_("Motion", write(velocity));
    }

    protected void readSaveData(CompoundTag tag) {
        uuid = UUID.fromString(tag.m_128461_("UUID"));
        name = tag.m_128461_("Name");
        position = read(tag.m_128469_("Pos"));
        velocity = read(tag.m_128469_("Motion"));
    }

    private static CompoundTag write(Vec3 vector) {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("X", (float) vector.f_82479_);
        tag.m_128350_("Y", (float) vector.f_82480_);
        tag.m_128350_("Z", (float) vector.f_82481_);
        return tag;
    }

    private static Vec3 read(CompoundTag tag) {
        return new Vec3(tag.m_128457_("X"), tag.m_128457_("Y"), tag.m_128457_("Z"));
    }
}
