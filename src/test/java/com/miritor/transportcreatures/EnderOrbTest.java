/*
 * Drives the Ender orb through MinecraftForge's event bus, using stub worlds and entities to check
 * capture, refusal, release, tooltip, model property and effect switches. Most tests build a fresh
 * ServerLevel, or a client Level, with a player holding a new orb, spawn creatures one block
 * ahead, and post EntityInteract or RightClickItem events. The results are read back from the
 * level's entity, sound and particle lists, the orb's tag and damage, and the player's last
 * message. The mod is loaded once for the class, and effectsCanBeSwitchedOff swaps the shared
 * static config and puts it back afterwards.
 */
package com.miritor.transportcreatures;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnderOrbTest {
    // Another mod's creature, read only through the public methods the mod looks up by name.
    public static class OtherModCreature extends LivingEntity {
        static final EntityType TYPE = new EntityType("othermod:creature", "Creature", OtherModCreature::new);
        /**
         * This is null unless a test sets it; with isTamed true and no owner, the mod answers
         * has_owner, as readsOtherModsCreaturesByReflection shows.
         */
        private UUID owner;

        OtherModCreature(Level level) {
            super(TYPE, level);
        }

        public boolean isTamed() {
            return true;
        }

        public UUID getOwnerUUID() {
            return owner;
        }
    }

    /**
     * A non-living entity: clicking one with a filled orb releases the stored creature.
     */
    static class Marker extends Entity {
        static final EntityType TYPE = new EntityType("othermod:marker", "Marker", Marker::new);

        Marker(Level level) {
            super(TYPE, level);
        }
    }

    @BeforeAll
    static void loadMod() throws Exception {
        ModLoader.load(TransportDomesticatedCreaturesMod.class);
    }

    private static Player player(Level level) {
        Player player = new Player(level, "Player");
        // Every test player stands at 10, 64, 10 facing +x with a new orb in the main hand, and
        // release positions are checked against this.
        player.m_6034_(10, 64, 10);
        player.setLookDirection(new Vec3(1, 0, 0));
        player.m_21008_(MAIN_HAND, new ItemStack(TransportDomesticatedCreaturesMod.ENDER_ORB.get(), 1));
        return player;
    }

    private static <T extends Entity> T spawn(ServerLevel level, T entity) {
        // One block ahead of the player, along the direction it faces.
        entity.m_6034_(11, 64, 10);
        level.m_7967_(entity);
        return entity;
    }

    private static Wolf tamedWolf(ServerLevel level, Player owner) {
        Wolf wolf = spawn(level, new Wolf(level));
        wolf.tameBy(owner);
        wolf.setMaxHealth(20);
        // Health 12 of max 20 is what the tooltip and release tests read back.
        wolf.m_21153_(12);
        return wolf;
    }

    private static boolean click(Player player, Entity target) {
        // Forge's post returns true when a handler cancelled the event, and these tests read that
        // as the mod having taken the click.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, MAIN_HAND, target));
    }

    private static boolean clickAir(Player player) {
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, MAIN_HAND));
    }

    private static ItemStack orb(Player player) {
        return player.getItemInHand(MAIN_HAND);
    }

    private static boolean filled(ItemStack orb) {
        // The tag is checked for before it is read, so an orb that never held anything counts as
        // empty.
        return orb.m_41782_() && orb.m_41783_().m_128441_("StoredEntity");
    }

    private static String lastMessage(Player player) {
        // Gives null, not an empty string, when the player was sent nothing; the assertNull checks
        // rely on this.
        return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1).getString();
    }

    private static String text(String key) {
        return Component.m_237115_("message.transportcreatures." + key).getString();
    }

    private static List<String> tooltip(ItemStack orb) {
        List<Component> lines = new ArrayList<>();
        orb.m_41720_().m_7373_(orb, null, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    private static float captured(ItemStack orb) {
        // Level and entity are null here; the tests show the value follows the stack's contents, 0
        // when empty and 1 when filled.
        return ItemProperties.get(TransportDomesticatedCreaturesMod.ENDER_ORB.get(),
            new ResourceLocation(TransportDomesticatedCreaturesMod.MODID, "captured")).call(orb, null, null, 0);
    }

    /**
     * A refusal still consumes the click, since post returns true. It leaves the target in the
     * level and the orb's filled state and damage as they were, and the refusal's translated text
     * is the last message.
     */
    private static void assertRefused(Player player, ServerLevel level, Entity target, String key) {
        ItemStack orb = orb(player);
        boolean wasFilled = filled(orb);
        int damage = orb.m_41773_();
        assertTrue(click(player, target));
        assertTrue(level.entities.contains(target));
        assertEquals(wasFilled, filled(orb));
        assertEquals(damage, orb.m_41773_());
        assertEquals(text(key), lastMessage(player));
    }

    @Test
    void loadingFillsOnlyTheTabTheModNames() {
        assertEquals(List.of(TransportDomesticatedCreaturesMod.ENDER_ORB.get()), ModLoader.tabContents(CreativeModeTabs.f_256869_));
        assertEquals(List.of(), ModLoader.tabContents(CreativeModeTabs.SEARCH));
    }

    @Test
    void capturesTheWolfAndHorseThePlayerTamed() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        ItemStack orb = orb(player);
        Wolf wolf = tamedWolf(level, player);

        assertTrue(click(player, wolf));
        assertFalse(level.entities.contains(wolf));
        CompoundTag tag = orb.m_41783_();
        // A capture writes these five keys plus the enchantment glint, and costs one point of
        // damage.
        for (String key : List.of("StoredEntity", "EntityName", "EntityHealth", "EntityMaxHealth", "EntityType")) {
            assertTrue(tag.m_128441_(key), key);
        }
        assertTrue(tag.m_128441_("Enchantments"));
        assertTrue(orb.m_41720_().m_5812_(orb));
        assertEquals(1, orb.m_41773_());
        assertEquals("Captured: Wolf", lastMessage(player));
        // Capture plays these two sounds in this order and sends four particle bursts; with
        // effects switched off, both lists stay empty.
        assertEquals(List.of(SoundEvents.f_11852_, SoundEvents.f_11887_), level.sounds);
        assertEquals(4, level.particles.size());

        // A fresh orb, since the first one now holds the wolf.
        player.m_21008_(MAIN_HAND, new ItemStack(TransportDomesticatedCreaturesMod.ENDER_ORB.get(), 1));
        AbstractHorse horse = spawn(level, new AbstractHorse(level));
        horse.tameBy(player);
        assertTrue(click(player, horse));
        assertFalse(level.entities.contains(horse));
        assertEquals("minecraft:horse", orb(player).m_41783_().m_128461_("EntityType"));
    }

    @Test
    void refusesCreaturesThePlayerMayNotTake() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        Player other = player(level);

        // The first click fills the orb, so the second wolf is refused with capture_denied while
        // the orb is full.
        click(player, tamedWolf(level, player));
        assertRefused(player, level, tamedWolf(level, player), "capture_denied");

        player.m_21008_(MAIN_HAND, new ItemStack(TransportDomesticatedCreaturesMod.ENDER_ORB.get(), 1));
        // Damage 1530 of 1561 leaves 31 uses, which the tooltip marks CRITICAL and which is
        // already too few to capture.
        orb(player).setDamage(1530);
        assertRefused(player, level, tamedWolf(level, player), "no_durability");

        // With damage reset, the next two refusals come from the creature: an untamed wolf gives
        // capture_denied, and a wolf owned by another player gives has_owner.
        orb(player).setDamage(0);
        assertRefused(player, level, spawn(level, new Wolf(level)), "capture_denied");
        assertRefused(player, level, tamedWolf(level, other), "has_owner");
    }

    @Test
    void theClientSideCapturesNothing() {
        // Level(true) is a client-side level; there the click is not cancelled and the orb stays
        // empty.
        Level client = new Level(true);
        Player player = player(client);
        Wolf wolf = new Wolf(client);
        wolf.tameBy(player);

        assertFalse(click(player, wolf));
        assertFalse(filled(orb(player)));
    }

    @Test
    void readsOtherModsCreaturesByReflection() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        OtherModCreature unreadable = spawn(level, new OtherModCreature(level));
        assertRefused(player, level, unreadable, "has_owner");

        OtherModCreature own = spawn(level, new OtherModCreature(level));
        // The outer class may set the nested class's private field; now the owner UUID the mod
        // reads matches the player.
        own.owner = player.m_20148_();
        assertTrue(click(player, own));
        assertFalse(level.entities.contains(own));
        assertEquals("othermod:creature", orb(player).m_41783_().m_128461_("EntityType"));
    }

    @Test
    void releasesTheCreatureInFrontOfThePlayer() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        ItemStack orb = orb(player);
        Wolf wolf = tamedWolf(level, player);
        // The wolf moves at 0.5 along x when captured but comes back still, so its motion is not
        // kept on release.
        wolf.m_20256_(new Vec3(0.5, 0, 0));
        click(player, wolf);

        // Within two ticks of clicking a creature, the click in the air is not taken as one.
        assertFalse(clickAir(player));
        assertTrue(filled(orb));

        // Three ticks clears the two-tick window, so this air click releases.
        level.advanceTime(3);
        assertTrue(clickAir(player));
        // Index 0 holds the released wolf, because the original left the level at capture and the
        // released one is the only entity.
        Wolf released = (Wolf) level.entities.get(0);
        assertEquals(wolf.m_20148_(), released.m_20148_());
        // With the player at x 10 facing +x, x 12 is two blocks ahead and y 65 is one above the
        // player's 64; z stays 10.
        assertEquals(12, released.m_20182_().f_82479_);
        assertEquals(65, released.m_20182_().f_82480_);
        assertEquals(10, released.m_20182_().f_82481_);
        assertEquals(12, released.m_21223_());
        assertEquals(player, released.m_269323_());
        assertEquals(0, released.getVelocity().f_82479_);
        // Release clears every key that capture wrote, Enchantments included.
        for (String key : List.of("StoredEntity", "EntityName", "EntityHealth", "EntityMaxHealth", "EntityType", "Enchantments")) {
            assertFalse(orb.m_41783_().m_128441_(key), key);
        }
        assertEquals("Released: Wolf", lastMessage(player));
    }

    @Test
    void releaseFailsOnTheClientSideAndForAnUnknownType() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        ItemStack orb = orb(player);
        CompoundTag unknown = new CompoundTag();
        unknown.m_128359_("id", "othermod:gone");
        // The orb is filled by hand with a type id the game doesn't know, so release can't rebuild
        // the creature.
        orb.m_41784_().m_128365_("StoredEntity", unknown);

        // A failed release still consumes the click and keeps the stored tag, so the creature
        // isn't lost.
        assertTrue(clickAir(player));
        assertEquals(text("release_failed"), lastMessage(player));
        assertTrue(filled(orb));

        Player client = player(new Level(true));
        // The same filled orb goes into a client-side player's hand; the click is consumed, but no
        // message is sent and the orb stays full.
        client.m_21008_(MAIN_HAND, orb);
        assertTrue(clickAir(client));
        assertNull(lastMessage(client));
        assertTrue(filled(orb));
    }

    @Test
    void anEmptyOrbInTheAirSaysSoUnlessWornOut() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        assertTrue(clickAir(player));
        assertEquals("Empty", lastMessage(player));
        assertEquals(List.of(SoundEvents.f_11887_), level.sounds);

        Player worn = player(level);
        // A worn-out orb's air click is still consumed but sends no message.
        orb(worn).setDamage(1530);
        assertTrue(clickAir(worn));
        assertNull(lastMessage(worn));
    }

    @Test
    void tooltipAndModelPropertyShowWhatTheOrbHolds() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        ItemStack orb = orb(player);
        assertEquals(0, captured(orb));

        click(player, tamedWolf(level, player));
        assertEquals(1, captured(orb));
        // After one capture, durability reads 1560 of 1561, the capture's single point of damage.
        assertTrue(tooltip(orb).containsAll(List.of("Contained: Wolf", "Health: 12.0 / 20.0",
            "Right-click air to release", "Durability: 1560 / 1561")));

        ItemStack worn = new ItemStack(TransportDomesticatedCreaturesMod.ENDER_ORB.get(), 1);
        worn.setDamage(1530);
        // 1561 minus 1530 gives 31, shown with the CRITICAL marker.
        assertTrue(tooltip(worn).contains("Durability: 31 / 1561 (CRITICAL)"));
    }

    @Test
    void effectsCanBeSwitchedOff() {
        // config is static and shared by all tests, so the original is put back in finally even
        // when an assertion fails.
        TransportDomesticatedCreaturesMod.ModConfig saved = TransportDomesticatedCreaturesMod.config;
        TransportDomesticatedCreaturesMod.config = new TransportDomesticatedCreaturesMod.ModConfig();
        TransportDomesticatedCreaturesMod.config.enableVisualEffects = false;
        TransportDomesticatedCreaturesMod.config.enableSoundEffects = false;
        try {
            ServerLevel level = new ServerLevel();
            Player player = player(level);
            assertTrue(click(player, tamedWolf(level, player)));
            assertTrue(filled(orb(player)));
            assertEquals(List.of(), level.sounds);
            assertEquals(List.of(), level.particles);
        } finally {
            TransportDomesticatedCreaturesMod.config = saved;
        }
    }

    @Test
    void eventHandlerReleasesWhenANonLivingEntityIsClicked() {
        ServerLevel level = new ServerLevel();
        Player player = player(level);
        Wolf wolf = tamedWolf(level, player);
        click(player, wolf);

        // A Marker clicked with a filled orb releases the wolf. The marker sits at index 0, so the
        // wolf, with the same UUID, comes back at index 1 and x 12.
        assertTrue(click(player, spawn(level, new Marker(level))));
        assertEquals(wolf.m_20148_(), level.entities.get(1).m_20148_());
        assertEquals(12, level.entities.get(1).m_20182_().f_82479_);
        assertFalse(filled(orb(player)));
    }
}
