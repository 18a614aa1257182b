package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's DynamicRegistryManager (class_5455): the registries a server loads, by key. */
public class class_5455 implements class_7225.class_7874 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    /**
     * The game's loaded registry manager is fixed and offers no such adding.
     */
    public <E> void put(class_5321<? extends class_2378<E>> key, class_2378<E> registry) {
        registries.put(key, registry);
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (class_2378<E>) registry;
    }
}
