// Stands in for the game's tamable animal, which can't be had here: a tame flag and an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity {
    private boolean tame;
    private UUID owner;

    protected TamableAnimal(EntityType type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() {
        return tame;
    }

    @Nullable
    public UUID m_21805_() {
        return owner;
    }

    // The owner as the same Player object, looked up among the players of this level.
    @Nullable
    public Player m_269323_() {
        return m_9236_().players.stream().filter(player -> player.m_20148_().equals(owner)).findFirst().orElse(null);
    }

    public void tameBy(Player player) {
        tame = true;
        owner = player.m_20148_();
    }

    @Override
    protected void addSaveData(CompoundTag tag) {
        super.addSaveData(tag);
        tag.m_128359_("Tame", Boolean.toString(tame));
        tag.m_128359_("Owner", owner == null ? "" : owner.toString());
    }

    @Override
    protected void readSaveData(CompoundTag tag) {
        super.readSaveData(tag);
        tame = Boolean.parseBoolean(tag.m_128461_("Tame"));
        owner = tag.m_128461_("Owner").isEmpty() ? null : UUID.fromString(tag.m_128461_("Owner"));
    }
}
