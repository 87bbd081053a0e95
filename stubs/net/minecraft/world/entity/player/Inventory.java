// Stands in for the game's player inventory, which can't be had here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int SIZE = 36;

    public final List<ItemStack> items = new ArrayList<>();

    // Answers false when every slot is taken.
    public boolean m_36054_(ItemStack stack) {
        if (items.size() >= SIZE) {
            return false;
        }
        items.add(stack);
        return true;
    }
}
