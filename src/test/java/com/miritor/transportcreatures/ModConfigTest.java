package com.miritor.transportcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ModConfigTest {
    private static final Path FILE = Path.of("config/transportdomesticatedcreatures.json");

    @Test
    void loadingRegistersTheOrbAndTheConfigFallsBackToDefaults() throws Exception {
        ModLoader.load(TransportDomesticatedCreaturesMod.class);
        Item orb = TransportDomesticatedCreaturesMod.ENDER_ORB.get();
        assertTrue(orb instanceof TransportDomesticatedCreaturesMod.MobTransportItem);
        assertEquals(1, orb.getMaxStackSize());
        assertEquals(1561, orb.getMaxDamage());

        // A missing file is written with the six defaults.
        Files.deleteIfExists(FILE);
        TransportDomesticatedCreaturesMod.ModConfig.load();
        JsonObject written = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        assertEquals(6, written.size());
        assertFalse(written.get("allowAnyMob").getAsBoolean());
        assertTrue(written.get("onlyTamedMobs").getAsBoolean());
        assertTrue(written.get("supportOtherMods").getAsBoolean());
        assertFalse(written.get("debugMode").getAsBoolean());
        assertTrue(written.get("enableVisualEffects").getAsBoolean());
        assertTrue(written.get("enableSoundEffects").getAsBoolean());

        // The file's own values are read; the rest keep their defaults.
        Files.writeString(FILE, "{\"enableSoundEffects\": false}");
        TransportDomesticatedCreaturesMod.ModConfig own = TransportDomesticatedCreaturesMod.ModConfig.load();
        assertFalse(own.enableSoundEffects);
        assertTrue(own.enableVisualEffects);

        // An empty file gives the defaults and is rewritten with them.
        Files.writeString(FILE, "");
        assertTrue(TransportDomesticatedCreaturesMod.ModConfig.load().enableSoundEffects);
        assertEquals(6, JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().size());
    }
}
