package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Stand-in for the game's NbtCompound (class_2487): named values in order. The getters return Optional, empty when
 * the key is missing or holds another type, as the game's 1.21.5 getters do.
 */
public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> method_10541() { return values.keySet(); }

    public class_2520 method_10566(String key, class_2520 element) { return as(values.put(key, element), class_2520.class).orElse(null); }

    public void method_10582(String key, String value) { values.put(key, value); }

    public void method_10569(String key, int value) { values.put(key, value); }

    public void method_10556(String key, boolean value) { values.put(key, value); }

    public Optional<String> method_10558(String key) { return as(values.get(key), String.class); }

    /**
     * Only a value put as an int is found here; the game also reads other numbers, including a
     * boolean, which it keeps as a byte.
     */
    public Optional<Integer> method_10550(String key) { return as(values.get(key), Integer.class); }

    public Optional<Boolean> method_10577(String key) { return as(values.get(key), Boolean.class); }

    public Optional<class_2487> method_10562(String key) { return as(values.get(key), class_2487.class); }

    public Optional<class_2499> method_10554(String key) { return as(values.get(key), class_2499.class); }

    private static <T> Optional<T> as(Object value, Class<T> type) {
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 other && values.equals(other.values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return values.toString(); }
}
