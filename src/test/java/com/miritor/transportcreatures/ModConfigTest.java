/*
 * Checks that loading the mod registers the orb with stack size 1 and durability 1561. It also
 * checks that ModConfig.load reads config/transportdomesticatedcreatures.json, keeps defaults for
 * keys the file lacks, and writes all six defaults when the file is missing, empty or malformed.
 * The second test loads the mod in a fresh class loader that refuses every net.minecraft.client
 * class, after setting the dist to DEDICATED_SERVER, to show that loading on a server never needs
 * client code.
 */
package com.miritor.transportcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ModConfigTest {
    /**
     * The path is relative to the working directory, so the test deletes and rewrites the real
     * config file there.
     */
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
        // The file is rewritten in full with six keys, not left empty.
        assertEquals(6, JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().size());

        // So does a file left malformed by a hand edit.
        Files.writeString(FILE, "{\"enableSoundEffects\": fals");
        assertTrue(TransportDomesticatedCreaturesMod.ModConfig.load().enableSoundEffects);
        assertEquals(6, JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().size());
    }

    @Test
    void loadsOnADedicatedServerWithoutTheClientClasses() throws Exception {
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] classPath = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) {
            classPath[i] = new File(entries[i]).toURI().toURL();
        }
        // A fresh copy of the mod and the game, as a server has them: no net.minecraft.client.
        try (URLClassLoader server = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // findClass is reached only for classes the parent lacks, which here means every
                // class-path class, so this check catches each client class the mod touches.
                if (name.startsWith("net.minecraft.client.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.findClass(name);
            }
        }) {
            Class<?> dist = server.loadClass("net.minecraftforge.api.distmarker.Dist");
            // Set by reflection on this loader's own FMLEnvironment before the mod is loaded, so
            // the mod sees a dedicated server.
            server.loadClass("net.minecraftforge.fml.loading.FMLEnvironment").getField("dist")
                .set(null, dist.getField("DEDICATED_SERVER").get(null));
            Class<?> mod = server.loadClass(TransportDomesticatedCreaturesMod.class.getName());
            server.loadClass(ModLoader.class.getName()).getMethod("load", Class.class).invoke(null, mod);
            Object orb = mod.getField("ENDER_ORB").get(null);
            // Compared by simple name, because the item's class comes from the other loader and an
            // instanceof against the test's MobTransportItem would fail.
            assertEquals("MobTransportItem", orb.getClass().getMethod("get").invoke(orb).getClass().getSimpleName());
        }
    }
}
