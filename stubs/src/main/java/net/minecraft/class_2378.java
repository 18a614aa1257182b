package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for the game's Registry (class_2378): values under ids, both ways round. */
public class class_2378<T> {
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        registry.add(key.getValue(), entry);
        return entry;
    }

    public void add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, new class_6880.class_6883<>(value));
        ids.put(value, id);
    }

    public class_2960 method_10221(T value) { return ids.get(value); }

    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    /**
     * Unknown or null ids give null here, while the game's block and item registries give their
     * default, air.
     */
    public T method_63535(class_2960 id) {
        class_6880.class_6883<T> entry = id == null ? null : byId.get(id);
        return entry == null ? null : entry.comp_349();
    }
}
