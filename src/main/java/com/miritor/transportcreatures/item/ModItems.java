/*
 * Registers the ender_orb item as a MobTransportItem through a DeferredRegister and adds an orb to
 * one creative tab. register must be given the mod event bus during setup so that ITEMS is
 * attached before registration fires. The MOD-bus subscriber annotation delivers the tab-building
 * event to addItemsToCreativeTab.
 */
package com.miritor.transportcreatures.item;

import com.miritor.transportcreatures.TransportDomesticatedCreaturesMod;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = TransportDomesticatedCreaturesMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, TransportDomesticatedCreaturesMod.MODID);

    /**
     * The supplier runs when the registry fires, not when the class loads, so the MobTransportItem
     * is created then.
     */
    public static final RegistryObject<Item> ENDER_ORB = ITEMS.register("ender_orb",
        () -> new MobTransportItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

    @SubscribeEvent
    public static void addItemsToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the tab equal to CreativeModeTabs.f_256869_ gets the item. The item added comes
        // from TransportDomesticatedCreaturesMod.ENDER_ORB, not from this class's ENDER_ORB.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(TransportDomesticatedCreaturesMod.ENDER_ORB.get());
        }
    }
}
