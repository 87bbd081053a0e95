// Stands in for Forge's deferred register, which can't be had here. Its entries come into the
// registry when it is attached to the mod bus; a name already taken is refused.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final Map<String, T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Map<String, T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(Map<String, T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public RegistryObject<T> register(String name, Supplier<? extends T> supplier) {
        RegistryObject<T> entry = new RegistryObject<>(modid + ":" + name);
        entries.put(entry, supplier);
        return entry;
    }

    public void register(IEventBus bus) {
        entries.forEach((entry, supplier) -> {
            if (registry.containsKey(entry.name)) {
                throw new IllegalStateException("Duplicate registration " + entry.name);
            }
            T value = supplier.get();
            registry.put(entry.name, value);
            entry.bind(value);
        });
    }
}
