/*
 * Sends player interactions with entities to the transport item. If the held stack already has a
 * "StoredEntity" compound, the stack releases its creature, whatever the target is. Otherwise a
 * TamableAnimal or AbstractHorse target may be captured after owner checks. The event is cancelled
 * after any release and after any capture that returns true. A stack whose m_41720_ result is not
 * a MobTransportItem leaves the event unchanged.
 */
package com.miritor.transportcreatures;

import com.miritor.transportcreatures.TransportDomesticatedCreaturesMod.MobTransportItem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TransportDomesticatedCreaturesMod.MODID)
public class EventHandler {

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        ItemStack itemStack = event.getItemStack();

        if (!(itemStack.m_41720_() instanceof MobTransportItem transportItem)) {
            return;
        }

        // Release is checked before the target, so capture is only tried with a stack that has no
        // StoredEntity tag.
        if (itemStack.m_41782_() && itemStack.m_41783_().m_128441_("StoredEntity")) {
            transportItem.releaseEntity(itemStack, event.getEntity(), event.getHand());
            event.setCanceled(true);
            return;
        }

        Entity target = event.getTarget();

        if (target instanceof TamableAnimal tamable) {
            if (!tamable.m_21824_()) {
                return;
            }

            // The owner is compared by reference with the interacting player. If either check
            // fails, the method returns without cancelling, so the normal interaction goes ahead.
            if (tamable.m_269323_() != event.getEntity()) {
                return;
            }

            // The event is cancelled only when capture reports true, which it never does on the
            // client side.
            if (transportItem.captureEntity(itemStack, event.getEntity(), event.getHand(), tamable)) {
                event.setCanceled(true);
            }
        }
        else if (target instanceof AbstractHorse horse) {
            if (!horse.m_30614_()) {
                return;
            }

            // Horses are matched by UUID instead of by reference. A null owner UUID returns before
            // equals could be called on it.
            if (horse.m_21805_() == null || !horse.m_21805_().equals(event.getEntity().m_20148_())) {
                return;
            }

            if (transportItem.captureEntity(itemStack, event.getEntity(), event.getHand(), horse)) {
                event.setCanceled(true);
            }
        }
    }
}
