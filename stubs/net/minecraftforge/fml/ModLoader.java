// Stands in for the game's mod loader, which can't be had here. It loads one mod class in the
// game's order, once: later calls get the loaded instance.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();
    private static final Map<ResourceLocation, List<Item>> TABS = new HashMap<>();

    public static synchronized <T> T load(Class<T> modClass) throws ReflectiveOperationException, IOException, URISyntaxException {
        if (LOADED.containsKey(modClass)) {
            return modClass.cast(LOADED.get(modClass));
        }
        // The game's folder always has config/.
        Files.createDirectories(Path.of("config"));
        T mod = modClass.getConstructor().newInstance();
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : classesBeside(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge also skips a subscriber whose sides leave out the running one; this registers
            // every match whatever FMLEnvironment.dist holds.
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        // Only these two tabs get the event, once at load; the game posts it for every tab as it
        // builds that tab.
        for (ResourceLocation tabKey : List.of(CreativeModeTabs.f_256869_, CreativeModeTabs.SEARCH)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tabKey);
            modBus.post(event);
            TABS.put(tabKey, event.getItems());
        }
        LOADED.put(modClass, mod);
        return mod;
    }

    // What the game put into a creative tab while loading.
    public static List<Item> tabContents(ResourceLocation tabKey) {
        return TABS.getOrDefault(tabKey, List.of());
    }

    // Every class in the mod class's package and below, from the class path's folders.
    private static List<Class<?>> classesBeside(Class<?> modClass) throws IOException, URISyntaxException, ClassNotFoundException {
        String packagePath = modClass.getPackageName().replace('.', '/');
        List<Class<?>> classes = new ArrayList<>();
        for (URL url : Collections.list(modClass.getClassLoader().getResources(packagePath))) {
            // Classes inside jars are skipped, unlike Forge, which scans the whole mod file.
            if (!url.getProtocol().equals("file")) {
                continue;
            }
            Path root = Path.of(url.toURI());
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class")).toList();
            }
            for (String name : names) {
                String className = packagePath + "/" + name.substring(0, name.length() - ".class".length());
                classes.add(Class.forName(className.replace('/', '.'), false, modClass.getClassLoader()));
            }
        }
        return classes;
    }
}
