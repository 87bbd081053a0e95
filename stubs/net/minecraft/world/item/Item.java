// Stands in for the game's item, which can't be had here: a max stack size and a max damage,
// and the defaults an item may override.
package net.minecraft.world.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    // An enchanted stack glints.
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("Enchantments");
    }

    public int m_6473_() {
        return 0;
    }

    public boolean m_8120_(ItemStack stack) {
        return maxStackSize == 1 && maxDamage > 0;
    }

    // "item.<namespace>.<name>" after the name the item is registered under.
    public String m_5671_(ItemStack stack) {
        return ForgeRegistries.ITEMS.entrySet().stream()
            .filter(entry -> entry.getValue() == this)
            .map(entry -> "item." + entry.getKey().replace(':', '.'))
            .findFirst().orElse("item.unregistered");
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return m_8120_(stack);
    }

    public boolean isRepairable(ItemStack stack) {
        return maxDamage > 0;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;

        /**
         * Unlike the game, this never throws when a durability is already set.
         */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /**
         * The game also sets the max stack size to 1 here; this stub leaves it, so m_8120_ needs
         * m_41487_(1) too.
         */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}
