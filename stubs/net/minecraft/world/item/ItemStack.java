// Stands in for the game's item stack, which can't be had here: an item, a count, a damage and
// a tag.
package net.minecraft.world.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    // An empty stack holds no item.
    @Nullable
    public Item m_41720_() {
        return count > 0 ? item : null;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag enchantments = m_41784_().m_128469_("Enchantments");
        enchantments.m_128350_(enchantment.id(), level);
        tag.m_128365_("Enchantments", enchantments);
    }

    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
        }
    }

    // At the item's max damage the stack breaks: it loses one and onBroken is told.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (m_41776_() <= 0) {
            return;
        }
        damage += amount;
        if (damage >= m_41776_()) {
            m_41774_(1);
            damage = 0;
            onBroken.accept(entity);
        }
    }

    public int m_41773_() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int m_41776_() {
        return item == null ? 0 : item.getMaxDamage();
    }

    public int m_41613_() {
        return count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }
}
