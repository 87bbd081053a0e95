// Stands in for the game's cat, which can't be had here.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Cat extends TamableAnimal {
    public Cat(Level level) {
        super(EntityType.CAT, level);
    }
}
