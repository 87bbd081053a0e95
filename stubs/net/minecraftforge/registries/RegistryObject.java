// Stands in for Forge's registry entry, which can't be had here; empty until registered.
package net.minecraftforge.registries;

public class RegistryObject<T> {
    final String name;
    private T value;

    RegistryObject(String name) {
        this.name = name;
    }

    void bind(T value) {
        this.value = value;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + name);
        }
        return value;
    }
}
