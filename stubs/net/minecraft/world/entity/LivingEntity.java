// Stands in for the game's living entity, which can't be had here: health and max health.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float maxHealth = 20.0F;
    private float health = 20.0F;

    protected LivingEntity(EntityType type, Level level) {
        super(type, level);
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        m_21153_(health);
    }

    // The game shows the breaking item to players nearby; nothing is shown here.
    public void m_21190_(InteractionHand hand) {
    }

    @Override
    protected void addSaveData(CompoundTag tag) {
        super.addSaveData(tag);
        tag.m_128350_("MaxHealth", maxHealth);
        tag.m_128350_("Health", health);
    }

    @Override
    protected void readSaveData(CompoundTag tag) {
        super.readSaveData(tag);
        maxHealth = tag.m_128457_("MaxHealth");
        m_21153_(tag.m_128457_("Health"));
    }
}
