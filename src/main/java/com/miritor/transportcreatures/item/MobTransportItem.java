/*
 * Stores a whole creature in its own stack's tag under "StoredEntity", next to name, health, max
 * health and type values that are used for display. captureEntity writes the living entity into a
 * new one-count stack, removes the entity and gives that stack to the player. releaseEntity
 * rebuilds the entity from the same compound on the server and places it near the player.
 * hasEntity reads the same tag and drives both the tooltip and the m_5812_ override.
 */
package com.miritor.transportcreatures.item;

import com.miritor.transportcreatures.TransportDomesticatedCreaturesMod;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MobTransportItem extends Item {

    public MobTransportItem(Properties properties) {
        super(properties);
    }

    public boolean captureEntity(ItemStack itemStack, Player player, InteractionHand hand, LivingEntity entity) {
        Level level = player.m_9236_();

        // The capture itself happens on the server side
        if (level.m_5776_()) {
            // On the client this returns true without touching the stack or the entity.
            return true;
        }

        try {
            // This is checked again because the method is public and may be called without
            // EventHandler's release check. A filled stack is left unchanged.
            if (hasEntity(itemStack)) {
                player.m_5661_(Component.m_237115_("message.transportcreatures.already_has_entity"), true);
                return false;
            }

            CompoundTag entityData = new CompoundTag();
            // The entity fills entityData itself. The compound is nested as StoredEntity, which is
            // what EntityType.m_20642_ reads back in releaseEntity.
            entity.m_20223_(entityData);

            // A new stack is built instead of writing into itemStack, so the other orbs in a
            // larger stack keep no tag.
            ItemStack newEnderOrb = new ItemStack(this, 1);
            CompoundTag tag = newEnderOrb.m_41784_();
            tag.m_128365_("StoredEntity", entityData);
            tag.m_128359_("EntityName", entity.m_7755_().getString());
            tag.m_128350_("EntityHealth", entity.m_21223_());
            tag.m_128350_("EntityMaxHealth", entity.m_21233_());
            tag.m_128359_("EntityType", entity.m_20078_());

            newEnderOrb.m_41663_(Enchantments.f_44975_, 1);

            // The entity is removed only after its data is in the new stack. If an earlier step
            // throws, the catch block runs and the creature stays in the world.
            entity.m_146870_();

            // A single orb is replaced in the hand. With more, one orb is taken off and the filled
            // orb goes to the inventory, or is dropped if m_36054_ returns false. For example, a
            // stack of 3 leaves 2 empty orbs in the hand.
            if (itemStack.m_41613_() == 1) {
                player.m_21008_(hand, newEnderOrb);
            } else {
                itemStack.m_41774_(1);
                if (!player.m_150109_().m_36054_(newEnderOrb)) {
                    player.m_36176_(newEnderOrb, false);
                }
            }

            player.m_5661_(
                Component.m_237115_("message.transportcreatures.capture_success")
                    .m_130946_(" ")
                    .m_7220_(entity.m_5446_()),
                true
            );

            return true;
        } catch (Exception e) {
            // Any exception is logged and shown in red. Returning false leaves the event
            // uncancelled.
            TransportDomesticatedCreaturesMod.LOGGER.error("Error capturing entity", e);
            player.m_5661_(Component.m_237113_("Error capturing entity").m_130940_(ChatFormatting.RED), true);
            return false;
        }
    }

    public void releaseEntity(ItemStack itemStack, Player player, InteractionHand hand) {
        Level level = player.m_9236_();

        if (level.m_5776_()) {
            return;
        }

        try {
            CompoundTag tag = itemStack.m_41783_();

            // Each failure path sends the same release_failed key and leaves the stack unchanged.
            if (tag == null || !tag.m_128441_("StoredEntity")) {
                player.m_5661_(Component.m_237115_("message.transportcreatures.release_failed"), true);
                return;
            }

            CompoundTag entityData = tag.m_128469_("StoredEntity");

            if (!(level instanceof ServerLevel serverLevel)) {
                player.m_5661_(Component.m_237115_("message.transportcreatures.release_failed"), true);
                return;
            }

            // An empty Optional means the compound could not be turned into an entity, and that
            // case is handled just below.
            Optional<Entity> entityOptional = EntityType.m_20642_(entityData, serverLevel);

            if (entityOptional.isEmpty()) {
                player.m_5661_(Component.m_237115_("message.transportcreatures.release_failed"), true);
                return;
            }

            Entity entity = entityOptional.get();
            // The spawn point comes from the player's m_20182_ and m_20154_ vectors with a factor
            // of 2.0. The entity's motion is then set to Vec3.f_82478_ before it joins the world.
            Vec3 spawnPos = player.m_20182_().m_82549_(player.m_20154_().m_82490_(2.0));
            entity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            entity.m_20256_(Vec3.f_82478_);

            // Health is restored from the separate EntityHealth float, but only for living
            // entities and only if the key is present.
            if (entity instanceof LivingEntity livingEntity && tag.m_128441_("EntityHealth")) {
                livingEntity.m_21153_(tag.m_128457_("EntityHealth"));
            }

            // The entity is added only after its position and health are set.
            serverLevel.m_7967_(entity);

            player.m_5661_(
                Component.m_237115_("message.transportcreatures.release_success")
                    .m_130946_(" ")
                    .m_7220_(entity.m_5446_()),
                true
            );

            // After the count is reduced, the hand slot is set to ItemStack.f_41583_ whatever the
            // remaining count is.
            itemStack.m_41774_(1);
            player.m_21008_(hand, ItemStack.f_41583_);

        } catch (Exception e) {
            TransportDomesticatedCreaturesMod.LOGGER.error("Error releasing entity", e);
            player.m_5661_(Component.m_237113_("Error releasing entity").m_130940_(ChatFormatting.RED), true);
        }
    }

    public boolean hasEntity(ItemStack itemStack) {
        // m_41782_ is checked first, so m_41783_ is never read on a stack without a tag.
        return itemStack.m_41782_() && itemStack.m_41783_().m_128441_("StoredEntity");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // Filled stacks show values saved at capture, to one decimal place. For example, 12 and 20
        // give "Health: 12.0 / 20.0". Empty stacks show usage hints.
        if (hasEntity(stack)) {
            CompoundTag tag = stack.m_41783_();
            String entityName = tag.m_128461_("EntityName");
            float health = tag.m_128457_("EntityHealth");
            float maxHealth = tag.m_128457_("EntityMaxHealth");

            tooltip.add(Component.m_237113_("Contained: " + entityName).m_130940_(ChatFormatting.GREEN));
            tooltip.add(Component.m_237113_("Health: " + String.format("%.1f", health) + " / " + String.format("%.1f", maxHealth)).m_130940_(ChatFormatting.RED));
            tooltip.add(Component.m_237113_("Right-click to release").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.m_237115_("tooltip.transportcreatures.empty").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_("Right-click tamed mob to capture").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // The result follows hasEntity, so it changes as soon as StoredEntity is added or removed.
        return hasEntity(stack);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // This always returns false. The enchantment on filled orbs is added directly in
        // captureEntity instead.
        return false;
    }

    @Override
    public int m_6473_() {
        return 0;
    }
}
