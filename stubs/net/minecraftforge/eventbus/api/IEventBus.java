// Stands in for Forge's event bus type, which can't be had here.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // An instance brings its @SubscribeEvent instance methods, a Class its static ones.
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    // Answers whether the event ended cancelled.
    boolean post(Event event);
}
