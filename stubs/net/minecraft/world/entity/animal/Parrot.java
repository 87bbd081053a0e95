// Stands in for the game's parrot, which can't be had here.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Parrot extends TamableAnimal {
    public Parrot(Level level) {
        super(EntityType.PARROT, level);
    }
}
