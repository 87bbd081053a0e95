// Stands in for the game's horses, which can't be had here: a tamed flag and an owner. Not
// abstract here, as it is the stand-in's horse too.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractHorse extends LivingEntity {
    private boolean tamed;
    private UUID owner;

    public AbstractHorse(Level level) {
        super(EntityType.HORSE, level);
    }

    public boolean m_30614_() {
        return tamed;
    }

    @Nullable
    public UUID m_21805_() {
        return owner;
    }

    public void tameBy(Player player) {
        tamed = true;
        owner = player.m_20148_();
    }

    @Override
    protected void addSaveData(CompoundTag tag) {
        super.addSaveData(tag);
        tag.m_128359_("Tame", Boolean.toString(tamed));
        tag.m_128359_("Owner", owner == null ? "" : owner.toString());
    }

    @Override
    protected void readSaveData(CompoundTag tag) {
        super.readSaveData(tag);
        tamed = Boolean.parseBoolean(tag.m_128461_("Tame"));
        owner = tag.m_128461_("Owner").isEmpty() ? null : UUID.fromString(tag.m_128461_("Owner"));
    }
}
