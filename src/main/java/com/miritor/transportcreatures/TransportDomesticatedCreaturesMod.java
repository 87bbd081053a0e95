/*
 * Lets a player store a living entity inside one registered item and release it again later, and
 * holds the JSON config and the Forge event handlers that drive both steps. Right-clicking a
 * living entity with the item goes to onEntityInteract. It checks that the stack is empty, below
 * the damage threshold and that the ownership tests pass, and then calls captureEntity.
 * captureEntity writes the entity into the "StoredEntity" stack tag along with its name, health
 * and type, and removes it from the world. A right-click that has no block face and doesn't follow
 * an entity interaction within 2 ticks goes to onRightClickItem, which calls releaseEntity to
 * rebuild the entity in front of the player and clear those tags. Two pieces of state are shared:
 * the static config, loaded in the constructor, and a per-player timestamp map that
 * onEntityInteract writes and onRightClickItem reads and prunes.
 */
package com.miritor.transportcreatures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * The annotation value is MODID, so the mod id, the item registry namespace and the "captured"
 * property namespace all share one string.
 */
@Mod(TransportDomesticatedCreaturesMod.MODID)
public class TransportDomesticatedCreaturesMod {
    /**
     * Translation keys such as message.transportcreatures.* spell the same text literally and
     * don't read this constant, so changing it would not rename them.
     */
    public static final String MODID = "transportcreatures";
    /**
     * Every use is gated by config.debugMode except the setup message in commonSetup.
     */
    public static final Logger LOGGER = LogUtils.getLogger();
    
    // Configuration
    public static ModConfig config;
    
    // Ítems
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    
    /**
     * The supplier runs only when ITEMS fires during registration, which requires
     * ITEMS.register(modEventBus) in the constructor; ENDER_ORB.get() is read only later, in
     * commonSetup's enqueued work.
     */
    public static final RegistryObject<Item> ENDER_ORB = ITEMS.register("ender_orb",
        () -> new MobTransportItem(new Item.Properties()
            .m_41487_(1)
            .m_41503_(1561)));
    
    // Mapa de jugador a último tick de interacción con una entidad
    private static final Map<UUID, Long> playerInteractionTimestamps = new ConcurrentHashMap<>();

    /**
     * The static config is assigned here, before either event handler is registered, because every
     * handler and item method reads config fields directly and would see null if the order
     * changed.
     */
    public TransportDomesticatedCreaturesMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        
        // Cargar configuración
        config = ModConfig.load();
        
        // Registrar ítems
        ITEMS.register(modEventBus);
        
        // Subscribes this instance's @SubscribeEvent methods, onEntityInteract and
        // onRightClickItem, to the Forge game bus, while commonSetup was added to the mod bus by
        // listener above.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Logs the setup message on both sides and registers the "captured" property only on the
     * client.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Transport Domesticated Creatures Mod initialized");
        
        // Registrar el modelo predicado para esferas que tienen entidades vs sin entidad
        // Only the client has ItemProperties; a dedicated server lacks the class.
        if (FMLEnvironment.dist.isClient()) {
            // enqueueWork defers the registration to the main thread instead of running it on the
            // thread that delivers the setup event.
            event.enqueueWork(() -> {
                ItemProperties.register(ENDER_ORB.get(), 
                    new ResourceLocation(MODID, "captured"), 
                    MobTransportItem::getCaptureState);
            });
        }
    }

    // Sistema de configuración
    public static class ModConfig {
        /**
         * Pretty printing keeps the rewritten default file readable and editable by hand.
         */
        private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
        /**
         * The path is relative, so it resolves against the process working directory, inside a
         * "config" folder there.
         */
        private static final File CONFIG_FILE = new File("config/transportdomesticatedcreatures.json");
        
        /**
         * Field names are the JSON keys Gson reads and writes; renaming a field makes older files'
         * values for it be ignored and the default used instead.
         */
        public boolean allowAnyMob = false;
        public boolean onlyTamedMobs = true;
        public boolean supportOtherMods = true;
        public boolean debugMode = false;
        public boolean enableVisualEffects = true;
        public boolean enableSoundEffects = true;
        
        /**
         * A missing file, an empty file (null), malformed JSON or a read IOException all fall
         * back to defaults, and the file is rewritten with them.
         */
        public static ModConfig load() {
            // A loaded config is returned without being saved, so fields added later keep their
            // in-memory defaults but never appear in an existing file.
            if (CONFIG_FILE.exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE)) {
                    ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                    // Un archivo vacío devuelve null; usar la configuración por defecto
                    if (loaded != null) {
                        return loaded;
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
            ModConfig config = new ModConfig();
            // The defaults are written back at once, so the next start reads this file instead of
            // falling back again.
            config.save();
            return config;
        }
        
        public void save() {
            // FileWriter truncates the file first; if the config folder doesn't exist it throws,
            // the error is only printed, and load still returns the in-memory defaults.
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(this, writer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The item keeps all captured-entity state in its stack tag: the presence of "StoredEntity"
     * alone decides whether it counts as full, and the other four keys are read only by the
     * tooltip and by release.
     */
    public static class MobTransportItem extends Item {
        
        public MobTransportItem(Properties properties) {
            super(properties);
        }

        /**
         * Returns true only when the entity was written into the stack and removed;
         * onEntityInteract cancels the event only on true, so every false path leaves the
         * interaction to continue.
         */
        public boolean captureEntity(ItemStack stack, Player player, InteractionHand hand, LivingEntity target) {
            Level level = player.m_9236_();
            
            // When m_5776_() is true, the method returns false without touching the stack or the
            // target.
            if (level.m_5776_()) {
                return false;
            }

            try {
                // VALIDAR: ¿Ya tiene la esfera una entidad?
                if (hasEntity(stack)) {
                    // These two guards repeat checks that onEntityInteract has already made, so a
                    // direct caller gets the same refusal message and cancel sound.
                    player.m_5661_(Component.m_237115_("message.transportcreatures.already_has_entity")
                        .m_130940_(ChatFormatting.RED), true);
                    playCancelSound(level, player);
                    return false;
                }
                
                // VALIDAR: ¿Tiene la esfera durabilidad suficiente?
                if (isTooDamaged(stack)) {
                    player.m_5661_(Component.m_237115_("message.transportcreatures.no_durability")
                        .m_130940_(ChatFormatting.RED), true);
                    playCancelSound(level, player);
                    return false;
                }

                // Efectos visuales y sonoros
                if (config.enableVisualEffects) {
                    // Capture particles and sound are played at the target's position, before it
                    // is removed further down.
                    spawnCaptureParticles(level, target.m_20182_());
                }
                
                if (config.enableSoundEffects) {
                    level.m_5594_(null, target.m_20183_(), SoundEvents.f_11852_, 
                                  SoundSource.PLAYERS, 1.0F, 1.0F);
                }

                // Guardar entidad en la esfera
                CompoundTag entityData = new CompoundTag();
                // The target is read into entityData and all stack keys are written before the
                // target is removed below, so the stored copy reflects its state at capture;
                // release reads back only StoredEntity and EntityHealth.
                target.m_20223_(entityData);
                
                // m_41784_() returns the tag the five keys are written into, and hasEntity later
                // checks that same tag for "StoredEntity".
                CompoundTag stackTag = stack.m_41784_();
                stackTag.m_128365_("StoredEntity", entityData);
                stackTag.m_128359_("EntityName", target.m_7755_().getString());
                stackTag.m_128350_("EntityHealth", target.m_21223_());
                stackTag.m_128350_("EntityMaxHealth", target.m_21233_());
                stackTag.m_128359_("EntityType", target.m_20078_());
                
                // Agregar encantamiento
                stack.m_41663_(Enchantments.f_44975_, 1);
                
                // Remover entidad del mundo
                target.m_146870_();
                
                // Efectos de éxito
                if (config.enableVisualEffects) {
                    // Success effects are centred on the player, not on the target, whose removal
                    // has already been requested.
                    spawnSuccessParticles(level, player.m_20182_());
                }
                
                if (config.enableSoundEffects) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, 
                                  SoundSource.PLAYERS, 0.8F, 1.2F);
                }

                // Consumir durabilidad por la operación
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
                
                // The capture_success text, a space and the target's display component are
                // chained, and the yellow colour is applied to the whole result.
                player.m_5661_(Component.m_237115_("message.transportcreatures.capture_success")
                    .m_130946_(" ")
                    .m_7220_(target.m_5446_())
                    .m_130940_(ChatFormatting.YELLOW), true);
                
                return true;
                
            } catch (Exception e) {
                // Any exception raised during capture ends up here; the player sees only a fixed
                // literal, and only the exception message (no stack trace) is logged, and only in
                // debug mode.
                player.m_5661_(Component.m_237113_("Error capturing entity")
                    .m_130940_(ChatFormatting.RED), true);
                if (config.debugMode) {
                    LOGGER.error("Error capturing entity: {}", e.getMessage());
                }
                return false;
            }
        }

        /**
         * Clears the stack tags only after the entity has been created; every other path keeps the
         * stored data, so a failed release can be retried.
         */
        public void releaseEntity(ItemStack stack, Player player, InteractionHand hand) {
            Level level = player.m_9236_();
            
            // When m_5776_() is true, the method returns without touching the stack;
            // onRightClickItem also calls it only after its own check of the same flag.
            if (level.m_5776_()) {
                return;
            }

            try {
                // m_41783_() can return null here, which the following check handles before any
                // key is read.
                CompoundTag stackTag = stack.m_41783_();
                if (stackTag != null && stackTag.m_128441_("StoredEntity")) {
                    CompoundTag entityData = stackTag.m_128469_("StoredEntity");
                    
                    // Efectos de liberación
                    if (config.enableVisualEffects) {
                        Vec3 lookAngle = player.m_20154_();
                        // Only the first and third look components are doubled, and the middle
                        // offset is fixed at 1; for example, a look of (0, 0, 1) at (10, 64, 10)
                        // gives (10, 65, 12).
                        Vec3 spawnPos = player.m_20182_().m_82520_(lookAngle.f_82479_ * 2, 1, lookAngle.f_82481_ * 2);
                        spawnReleaseParticles(level, spawnPos);
                    }
                    
                    // Crear entidad desde los datos guardados
                    if (level instanceof ServerLevel serverLevel) {
                        // An empty Optional, or a level that isn't a ServerLevel, falls through to
                        // the release_failed message with the stored data untouched.
                        Optional<Entity> entityOptional = EntityType.m_20642_(entityData, serverLevel);
                        if (entityOptional.isPresent()) {
                            Entity entity = entityOptional.get();
                            
                            // Posicionar entidad
                            Vec3 lookAngle = player.m_20154_();
                            // The same offset as the release particles is recomputed here, so the
                            // entity appears where those particles were spawned.
                            Vec3 spawnPos = player.m_20182_().m_82520_(lookAngle.f_82479_ * 2, 1, lookAngle.f_82481_ * 2);
                            entity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                            entity.m_20256_(Vec3.f_82478_);
                            
                            // The saved EntityHealth is applied after the entity is built, so it
                            // wins over any health value inside StoredEntity; without the key, the
                            // rebuilt value stays.
                            if (entity instanceof LivingEntity livingEntity && stackTag.m_128441_("EntityHealth")) {
                                livingEntity.m_21153_(stackTag.m_128457_("EntityHealth"));
                            }
                            
                            // Spawnear entidad
                            serverLevel.m_7967_(entity);
                            
                            // Efectos de aparición
                            if (config.enableVisualEffects) {
                                spawnAppearParticles(level, spawnPos);
                            }
                            
                            if (config.enableSoundEffects) {
                                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, 
                                              SoundSource.PLAYERS, 1.0F, 0.8F);
                            }
                            
                            // Limpiar datos de la esfera
                            stackTag.m_128473_("StoredEntity");
                            // The same five keys captureEntity wrote are removed; once
                            // "StoredEntity" is gone, hasEntity returns false and the tooltip and
                            // "captured" property switch to empty.
                            stackTag.m_128473_("EntityName");
                            stackTag.m_128473_("EntityHealth");
                            stackTag.m_128473_("EntityMaxHealth");
                            stackTag.m_128473_("EntityType");
                            
                            // Remover enchantment
                            stack.m_41749_("Enchantments");
                            // Both key names, "Enchantments" and "ench", are passed to m_41749_.
                            stack.m_41749_("ench");
                            
                            player.m_5661_(Component.m_237115_("message.transportcreatures.release_success")
                                .m_130946_(" ")
                                .m_7220_(entity.m_5446_()), true);
                            // Returning here skips the release_failed message below.
                            return;
                        }
                    }
                }
                // Reached when there is no tag, no "StoredEntity", no ServerLevel, or no entity
                // could be built from the data.
                player.m_5661_(Component.m_237115_("message.transportcreatures.release_failed")
                    .m_130940_(ChatFormatting.RED), true);
            } catch (Exception e) {
                // As in capture, only the exception message is logged, and only in debug mode.
                player.m_5661_(Component.m_237113_("Error releasing entity")
                    .m_130940_(ChatFormatting.RED), true);
                if (config.debugMode) {
                    LOGGER.error("Error releasing entity: {}", e.getMessage());
                }
            }
        }

        // Método para verificar si el daño está al 98% o más
        public boolean isTooDamaged(ItemStack stack) {
            // Refuses capture at 98 percent or more: with maxDamage 1561, a currentDamage of 1530
            // gives about 98.01 and returns true, while 1529 gives about 97.95 and returns false.
            // With maxDamage 0, a currentDamage of 0 gives NaN (false) and a positive one gives
            // Infinity (true).
            int maxDamage = stack.m_41776_();
            int currentDamage = stack.m_41773_();
            
            // Calcular el porcentaje de daño
            double damagePercentage = (double) currentDamage / maxDamage * 100.0;
            
            // Si el daño está al 98% o más, está muy dañada
            return damagePercentage >= 98.0;
        }

        // Método para reproducir sonido de cancelación
        public void playCancelSound(Level level, Player player) {
            // Plays nothing when m_5776_() is true, so onEntityInteract and onRightClickItem can
            // call it on either side without branching.
            if (config.enableSoundEffects && !level.m_5776_()) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, 
                              SoundSource.PLAYERS, 1.0F, 0.8F);
            }
        }

        // Efectos visuales - Partículas espectaculares
        private void spawnCaptureParticles(Level level, Vec3 pos) {
            // Does nothing unless level is a ServerLevel, as with every particle helper below;
            // both bursts share one centre, with 1 added to pos.f_82480_.
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                    pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_,
                    30,
                    1.0, 1.5, 1.0,
                    0.1);
                serverLevel.m_8767_(ParticleTypes.f_123789_,
                    pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_,
                    15,
                    0.8, 1.2, 0.8,
                    0.05);
            }
        }

        /**
         * Called with the player's position after capture, so the burst centres on the player.
         */
        private void spawnSuccessParticles(Level level, Vec3 pos) {
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                    pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_,
                    20,
                    0.5, 1.0, 0.5,
                    0.1);
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                    pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_,
                    10,
                    0.3, 0.8, 0.3,
                    0.2);
            }
        }

        /**
         * Uses a 0.5 offset where the other helpers mostly use 1, and is called before the entity
         * is spawned.
         */
        private void spawnReleaseParticles(Level level, Vec3 pos) {
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                    25,
                    1.0, 1.0, 1.0,
                    0.1);
            }
        }

        /**
         * Runs after the entity has been added, at the same spawnPos, with the largest count and
         * spread of the four helpers.
         */
        private void spawnAppearParticles(Level level, Vec3 pos) {
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                    40,
                    1.5, 2.0, 1.5,
                    0.2);
                serverLevel.m_8767_(ParticleTypes.f_175827_,
                    pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_,
                    15,
                    0.8, 1.5, 0.8,
                    0.1);
            }
        }

        /**
         * The && short-circuits, so m_41783_() is read only when m_41782_() is true; only the
         * "StoredEntity" key counts.
         */
        public boolean hasEntity(ItemStack stack) {
            return stack.m_41782_() && stack.m_41783_().m_128441_("StoredEntity");
        }

        /**
         * Delegates unchanged to the parent implementation.
         */
        @Override
        public String m_5671_(ItemStack stack) {
            return super.m_5671_(stack);
        }

        /**
         * Gives 1.0 for a stack of this item holding an entity and 0.0 otherwise, including stacks
         * of other items; level, entity and seed don't affect the result, and the signature
         * matches the property function registered in commonSetup.
         */
        public static float getCaptureState(ItemStack stack, Level level, LivingEntity entity, int seed) {
            if (stack.m_41720_() instanceof MobTransportItem item) {
                return item.hasEntity(stack) ? 1.0F : 0.0F;
            }
            return 0.0F;
        }

        @Override
        public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
            // The parent's lines come first, and one of two blocks is appended depending on
            // hasEntity.
            super.m_7373_(stack, level, tooltip, flag);
            
            if (hasEntity(stack)) {
                CompoundTag tag = stack.m_41783_();
                String entityName = tag.m_128461_("EntityName");
                float health = tag.m_128457_("EntityHealth");
                float maxHealth = tag.m_128457_("EntityMaxHealth");
                
                tooltip.add(Component.m_237113_("Contained: " + entityName)
                    .m_130940_(ChatFormatting.GREEN));
                // String.format uses the default locale, so 14.5 and 20 print as "Health: 14.5 /
                // 20.0", or with comma decimals in some locales.
                tooltip.add(Component.m_237113_("Health: " + String.format("%.1f", health) + " / " + 
                    String.format("%.1f", maxHealth))
                    .m_130940_(ChatFormatting.RED));
                tooltip.add(Component.m_237113_("Right-click air to release")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                
                // Mostrar durabilidad de la esfera
                int damage = stack.m_41773_();
                int maxDamage = stack.m_41776_();
                // For example, a currentDamage of 1530 and a maxDamage of 1561 give 31 remaining.
                int remaining = maxDamage - damage;
                
                // Uses the same threshold that refuses capture, so CRITICAL appears exactly when
                // capture would be refused.
                if (isTooDamaged(stack)) {
                    tooltip.add(Component.m_237113_("Durability: " + remaining + " / " + maxDamage + " (CRITICAL)")
                        .m_130940_(ChatFormatting.DARK_RED));
                } else {
                    tooltip.add(Component.m_237113_("Durability: " + remaining + " / " + maxDamage)
                        .m_130940_(ChatFormatting.BLUE));
                }
                
                // Mostrar información sobre efectos
                if (config.enableVisualEffects || config.enableSoundEffects) {
                    // The line appears when either effect flag is on, including when only sound is
                    // enabled.
                    tooltip.add(Component.m_237113_("✨ With special effects")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
                }
            } else {
                // This key is also shown as the action-bar message when an empty item is used in
                // the air.
                tooltip.add(Component.m_237115_("tooltip.transportcreatures.empty")
                    .m_130940_(ChatFormatting.GRAY));
                tooltip.add(Component.m_237113_("Right-click tamed mob to capture")
                    .m_130940_(ChatFormatting.DARK_GRAY));
                
                // Mostrar durabilidad de la esfera vacía
                int damage = stack.m_41773_();
                int maxDamage = stack.m_41776_();
                // This durability and effects block matches the full-stack branch, so both
                // tooltips must be changed together.
                int remaining = maxDamage - damage;
                
                if (isTooDamaged(stack)) {
                    tooltip.add(Component.m_237113_("Durability: " + remaining + " / " + maxDamage + " (CRITICAL)")
                        .m_130940_(ChatFormatting.DARK_RED));
                } else {
                    tooltip.add(Component.m_237113_("Durability: " + remaining + " / " + maxDamage)
                        .m_130940_(ChatFormatting.BLUE));
                }
                
                // Mostrar información sobre efectos
                if (config.enableVisualEffects || config.enableSoundEffects) {
                    tooltip.add(Component.m_237113_("✨ With special effects")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
                }
            }
        }

        @Override
        public boolean m_5812_(ItemStack stack) {
            // The result follows hasEntity, so it becomes true on capture and false after a
            // successful release.
            return hasEntity(stack);
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            // Returns false for every enchantment, whatever the stack holds.
            return false;
        }

        @Override
        public int m_6473_() {
            // Returns 0 for every stack.
            return 0;
        }

        @Override
        public boolean m_8120_(ItemStack stack) {
            // Returns false for every stack.
            return false;
        }

        @Override
        public boolean isRepairable(ItemStack stack) {
            // Returns false for every stack.
            return false;
        }
    }

    /**
     * Decides capture on right-clicks of an entity with the item: non-living targets and other
     * items pass through untouched.
     */
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Non-living targets record no timestamp and are not cancelled.
        if (event.getTarget() instanceof LivingEntity target) {
            ItemStack stack = event.getItemStack();
            Player player = event.getEntity();
            InteractionHand hand = event.getHand();
            Level level = event.getLevel();

            // The timestamp is recorded for each such click, before any check, so even a refused
            // capture makes onRightClickItem ignore the air click that follows within 2 ticks.
            if (stack.m_41720_() instanceof MobTransportItem transportItem) {
                // Registrar timestamp de interacción con entidad
                playerInteractionTimestamps.put(player.m_20148_(), level.m_46467_());
                
                // Verificar si la esfera YA tiene una entidad
                if (transportItem.hasEntity(stack)) {
                    // CANCELAR la captura (el click derecho en aire manejará la liberación)
                    player.m_5661_(Component.m_237115_("message.transportcreatures.capture_denied")
                        .m_130940_(ChatFormatting.RED), true);
                    transportItem.playCancelSound(level, player);
                    // Cancelling keeps the click from going on to the target while the item is
                    // full; release happens only through onRightClickItem.
                    event.setCanceled(true);
                    return;
                }
                
                // Si no tiene entidad, proceder con la captura
                if (!transportItem.hasEntity(stack)) {
                    // Verificar durabilidad con mensaje
                    if (transportItem.isTooDamaged(stack)) {
                        player.m_5661_(Component.m_237115_("message.transportcreatures.no_durability")
                            .m_130940_(ChatFormatting.RED), true);
                        transportItem.playCancelSound(level, player);
                        event.setCanceled(true);
                        return;
                    }
                    
                    // Capture is attempted only for the player's own entity; if captureEntity
                    // returns false (for example when m_5776_() is true), the event is left
                    // uncancelled.
                    boolean isTamedByPlayer = isEntityTamedByPlayer(target, player);
                    if (isTamedByPlayer) {
                        boolean success = transportItem.captureEntity(stack, player, hand, target);
                        if (success) {
                            event.setCanceled(true);
                        }
                    } else {
                        // VERIFICAR si está domesticada por OTRO jugador
                        boolean isTamedByOtherPlayer = isEntityTamedButNotByPlayer(target, player);
                        // The second ownership test only picks the message: an entity owned by
                        // someone else gets has_owner, and an untamed one gets capture_denied;
                        // both paths cancel.
                        if (isTamedByOtherPlayer) {
                            player.m_5661_(Component.m_237115_("message.transportcreatures.has_owner")
                                .m_130940_(ChatFormatting.RED), true);
                        } else {
                            player.m_5661_(Component.m_237115_("message.transportcreatures.capture_denied")
                                .m_130940_(ChatFormatting.RED), true);
                        }
                        transportItem.playCancelSound(level, player);
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    /**
     * Each vanilla type check returns at once, so later branches only see entities that matched
     * none of the earlier types; the reflective path is reached only when none of the instanceof
     * checks match.
     */
    private boolean isEntityTamedByPlayer(LivingEntity target, Player player) {
        UUID playerUUID = player.m_20148_();
        
        // Verificar las entidades de Vanilla primero
        if (target instanceof Wolf wolf) {
            // Requires both the m_21824_() flag and a non-null m_21805_() equal to the player's
            // UUID; the null check keeps equals from being called on null.
            return wolf.m_21824_() && wolf.m_21805_() != null && wolf.m_21805_().equals(playerUUID);
        }
        if (target instanceof Cat cat) {
            return cat.m_21824_() && cat.m_21805_() != null && cat.m_21805_().equals(playerUUID);
        }
        if (target instanceof AbstractHorse horse) {
            // Horses use m_30614_() as their flag instead of m_21824_().
            return horse.m_30614_() && horse.m_21805_() != null && horse.m_21805_().equals(playerUUID);
        }
        if (target instanceof Parrot parrot) {
            return parrot.m_21824_() && parrot.m_21805_() != null && parrot.m_21805_().equals(playerUUID);
        }

        // Verificar entidades TamableAnimal genéricas
        if (target instanceof TamableAnimal tamable) {
            // The generic branch compares the UUID of the m_269323_() result, not m_21805_() as in
            // the branches above.
            return tamable.m_21824_() && tamable.m_269323_() != null && tamable.m_269323_().m_20148_().equals(playerUUID);
        }

        // Soporte para mods específicos
        if (config.supportOtherMods) {
            // With supportOtherMods off, any entity outside the types above counts as not the
            // player's.
            return checkOtherModsTaming(target, player);
        }

        return false;
    }

    /**
     * Mirrors isEntityTamedByPlayer with the UUID comparison negated; an untamed entity makes both
     * methods false, which onEntityInteract reports as capture_denied.
     */
    private boolean isEntityTamedButNotByPlayer(LivingEntity target, Player player) {
        UUID playerUUID = player.m_20148_();
        
        // Verificar las entidades de Vanilla primero
        if (target instanceof Wolf wolf) {
            return wolf.m_21824_() && wolf.m_21805_() != null && !wolf.m_21805_().equals(playerUUID);
        }
        if (target instanceof Cat cat) {
            return cat.m_21824_() && cat.m_21805_() != null && !cat.m_21805_().equals(playerUUID);
        }
        if (target instanceof AbstractHorse horse) {
            return horse.m_30614_() && horse.m_21805_() != null && !horse.m_21805_().equals(playerUUID);
        }
        if (target instanceof Parrot parrot) {
            return parrot.m_21824_() && parrot.m_21805_() != null && !parrot.m_21805_().equals(playerUUID);
        }

        // Verificar entidades TamableAnimal genéricas
        if (target instanceof TamableAnimal tamable) {
            // As in the method above, the owner entity's UUID is compared, with the result
            // negated.
            return tamable.m_21824_() && tamable.m_269323_() != null && !tamable.m_269323_().m_20148_().equals(playerUUID);
        }

        // Soporte para mods específicos
        if (config.supportOtherMods) {
            // Reached only when no instanceof check above matched.
            return checkOtherModsTamingButNotByPlayer(target, player);
        }

        return false;
    }

    /**
     * Every branch, including the last line, calls checkTamingByReflection, so the class-name
     * tests change nothing but which branch runs; the only extra effect is the debug log.
     */
    private boolean checkOtherModsTaming(LivingEntity target, Player player) {
        // The lowercased name is used only for the substring tests; the log prints the original
        // case.
        String entityClassName = target.getClass().getName().toLowerCase();
        
        if (config.debugMode) {
            LOGGER.info("Checking mod entity: {} - Class: {}", 
                       target.m_7755_().getString(), 
                       target.getClass().getName());
        }

        // Alex's Mobs
        if (entityClassName.contains("alexsmobs") || entityClassName.contains("alexsmob")) {
            // The result here is the same as the generic call at the end.
            return checkTamingByReflection(target, player);
        }
        
        // Ecologics
        if (entityClassName.contains("ecologics")) {
            return checkTamingByReflection(target, player);
        }
        
        // Naturalist
        if (entityClassName.contains("naturalist")) {
            return checkTamingByReflection(target, player);
        }

        // Better Animals Plus
        if (entityClassName.contains("betteranimals") || entityClassName.contains("animalplus")) {
            return checkTamingByReflection(target, player);
        }

        // Genérico para cualquier mod
        return checkTamingByReflection(target, player);
    }

    /**
     * Like checkOtherModsTaming, every branch returns checkTamingByReflectionButNotByPlayer, so
     * the result doesn't depend on the class name.
     */
    private boolean checkOtherModsTamingButNotByPlayer(LivingEntity target, Player player) {
        String entityClassName = target.getClass().getName().toLowerCase();
        
        if (config.debugMode) {
            LOGGER.info("Checking mod entity owned by other: {} - Class: {}", 
                       target.m_7755_().getString(), 
                       target.getClass().getName());
        }

        // Alex's Mobs
        if (entityClassName.contains("alexsmobs") || entityClassName.contains("alexsmob")) {
            return checkTamingByReflectionButNotByPlayer(target, player);
        }
        
        // Ecologics
        if (entityClassName.contains("ecologics")) {
            return checkTamingByReflectionButNotByPlayer(target, player);
        }
        
        // Naturalist
        if (entityClassName.contains("naturalist")) {
            return checkTamingByReflectionButNotByPlayer(target, player);
        }

        // Better Animals Plus
        if (entityClassName.contains("betteranimals") || entityClassName.contains("animalplus")) {
            return checkTamingByReflectionButNotByPlayer(target, player);
        }

        // Genérico para cualquier mod
        return checkTamingByReflectionButNotByPlayer(target, player);
    }

    /**
     * Probes public no-argument methods by name, in array order: the first taming method that
     * returns Boolean true starts the owner search, and the first owner method that returns a UUID
     * or LivingEntity decides the answer.
     */
    private boolean checkTamingByReflection(LivingEntity target, Player player) {
        try {
            Class<?> clazz = target.getClass();
            UUID playerUUID = player.m_20148_();
            
            // Métodos comunes para verificar si está domesticado
            String[] tamingMethods = {"isTamed", "isTame", "getTamed", "isPet", "isOwned"};
            // Owner methods are tried in this order; one returning null or another type is
            // skipped, and the next one is tried.
            String[] ownerMethods = {"getOwner", "getOwnerUUID", "getMaster", "getOwnerId"};
            
            // Verificar si está domesticado
            for (String tamingMethod : tamingMethods) {
                try {
                    // getMethod finds public methods only, including inherited ones;
                    // NoSuchMethodException and any invocation failure are caught below, and the
                    // next name is tried.
                    Method method = clazz.getMethod(tamingMethod);
                    Object result = method.invoke(target);
                    // invoke boxes a primitive boolean into Boolean, so both boolean and Boolean
                    // return types pass; a false result moves on to the next taming method, not to
                    // the owner search.
                    if (result instanceof Boolean tamed && tamed) {
                        // Verificar owner
                        for (String ownerMethod : ownerMethods) {
                            try {
                                Method ownerMeth = clazz.getMethod(ownerMethod);
                                Object ownerResult = ownerMeth.invoke(target);
                                // For example, if getOwner returns null and getOwnerUUID returns
                                // the player's UUID, the second method decides and the answer is
                                // true.
                                if (ownerResult instanceof UUID ownerUUID) {
                                    return ownerUUID.equals(playerUUID);
                                } else if (ownerResult instanceof LivingEntity ownerEntity) {
                                    return ownerEntity.m_20148_().equals(playerUUID);
                                } else if (ownerResult instanceof Player ownerPlayer) {
                                    return ownerPlayer.m_20148_().equals(playerUUID);
                                }
                            } catch (Exception e) {
                                // Método no disponible, continuar
                            }
                        }
                        // A tamed entity without a readable owner is treated as not belonging to
                        // the player, so capture is refused.
                        return false; // Si está domesticado pero no encontramos owner, no se considera del jugador
                    }
                } catch (Exception e) {
                    // Método no disponible, continuar
                }
            }
            
            // Also reached when none of the taming methods exists or returns true.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same probe order as checkTamingByReflection, with each owner comparison negated.
     */
    private boolean checkTamingByReflectionButNotByPlayer(LivingEntity target, Player player) {
        try {
            Class<?> clazz = target.getClass();
            UUID playerUUID = player.m_20148_();
            
            // Métodos comunes para verificar si está domesticado
            String[] tamingMethods = {"isTamed", "isTame", "getTamed", "isPet", "isOwned"};
            String[] ownerMethods = {"getOwner", "getOwnerUUID", "getMaster", "getOwnerId"};
            
            // Verificar si está domesticado
            for (String tamingMethod : tamingMethods) {
                try {
                    Method method = clazz.getMethod(tamingMethod);
                    Object result = method.invoke(target);
                    if (result instanceof Boolean tamed && tamed) {
                        // Verificar owner
                        for (String ownerMethod : ownerMethods) {
                            try {
                                Method ownerMeth = clazz.getMethod(ownerMethod);
                                Object ownerResult = ownerMeth.invoke(target);
                                if (ownerResult instanceof UUID ownerUUID) {
                                    // A matching UUID gives false here, so the caller shows
                                    // capture_denied rather than has_owner.
                                    return !ownerUUID.equals(playerUUID);
                                } else if (ownerResult instanceof LivingEntity ownerEntity) {
                                    return !ownerEntity.m_20148_().equals(playerUUID);
                                } else if (ownerResult instanceof Player ownerPlayer) {
                                    return !ownerPlayer.m_20148_().equals(playerUUID);
                                }
                            } catch (Exception e) {
                                // Método no disponible, continuar
                            }
                        }
                        // Unlike the false at the same point in checkTamingByReflection, a tamed
                        // entity with no readable owner counts as owned by someone else, so
                        // onEntityInteract shows has_owner.
                        return true; // Si está domesticado pero no encontramos owner
                    }
                } catch (Exception e) {
                    // Método no disponible, continuar
                }
            }
            
            // An entity that shows no sign of taming returns false, which leads to the
            // capture_denied message.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles item use that isn't on a block face: it releases a held entity or shows the empty
     * message, but skips clicks within 2 ticks of a recorded entity interaction.
     */
    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        Level level = event.getLevel();
        Player player = event.getEntity();
        InteractionHand hand = event.getHand();

        if (stack.m_41720_() instanceof MobTransportItem transportItem) {
            // Verificar si el jugador está interactuando con una entidad
            UUID playerUUID = player.m_20148_();
            // The entry comes from onEntityInteract; null means this player has no recorded
            // interaction with the item.
            Long interactionTime = playerInteractionTimestamps.get(playerUUID);
            // Compared against the stored value: with an interaction at 100, clicks at 100, 101 or
            // 102 are ignored, while a click at 103 counts as an air click.
            long currentTime = level.m_46467_();
            
            // Si hubo interacción reciente con entidad (últimos 2 ticks), ignorar este evento
            boolean recentlyInteractedWithEntity = interactionTime != null && 
                                                 (currentTime - interactionTime <= 2);
            
            // Verificar que el jugador está haciendo click derecho en el aire (no en bloques/entidades)
            boolean isClickingAir = event.getFace() == null && !recentlyInteractedWithEntity;
            
            // Caso 1: La esfera tiene entidad - Liberar entidad
            if (transportItem.hasEntity(stack)) {
                // Release runs only when m_5776_() is false, but the event is cancelled on both
                // sides.
                if (isClickingAir) {
                    if (!level.m_5776_()) {
                        transportItem.releaseEntity(stack, player, hand);
                    }
                    // Cancelar el evento
                    event.setCanceled(true);
                }
            }
            // Caso 2: La esfera NO tiene entidad - Mostrar mensaje y cancelar
            else {
                // On an empty item, the message and sound are skipped when it is too damaged, but
                // the event is still cancelled.
                if (isClickingAir) {
                    // No mostrar mensaje si está dañada
                    if (!transportItem.isTooDamaged(stack)) {
                        player.m_5661_(Component.m_237115_("tooltip.transportcreatures.empty")
                            .m_130940_(ChatFormatting.GRAY), true);
                        transportItem.playCancelSound(level, player);
                    }
                    event.setCanceled(true);
                }
            }
            
            // Limpiar timestamp después de un tiempo
            if (interactionTime != null && (currentTime - interactionTime) > 10) {
                // Entries are removed only here, on a later item use more than 10 ticks after the
                // interaction; otherwise a player's last timestamp stays in the map.
                playerInteractionTimestamps.remove(playerUUID);
            }
        }
    }
}
