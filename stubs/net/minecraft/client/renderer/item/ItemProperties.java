// Stands in for the game's item property registry, which can't be had here.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, PropertyFunction>> PROPERTIES = new HashMap<>();

    public interface PropertyFunction {
        float call(ItemStack stack, Level level, LivingEntity entity, int seed);
    }

    public static void register(Item item, ResourceLocation name, PropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
    }

    // What the game's renderer reads to pick a model; null where none is registered.
    public static PropertyFunction get(Item item, ResourceLocation name) {
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
