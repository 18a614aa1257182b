package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/** Stand-in for the game's BlockState (class_2680): a block and one value for each of its properties. */
public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public class_2248 method_26204() { return block; }

    public boolean method_27852(class_2248 other) { return block == other; }

    /**
     * Only plain air counts here; the game's isAir is also true for cave air and void air.
     */
    public boolean method_26215() { return block == class_2246.field_10124; }

    /** Air and fire give way to a placed block. */
    public boolean method_45474() { return method_26215() || block == class_2246.field_10036; }

    public Collection<class_2769<?>> method_28501() { return values.keySet(); }

    /** Throws IllegalArgumentException for a property the block lacks, as the game does. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> Optional<T> method_28500(class_2769<T> property) {
        return Optional.ofNullable((T) values.get(property));
    }

    /** Throws IllegalArgumentException for a property the block lacks or a value it doesn't allow. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Builds a new state on every call, even when the value is already set; the game returns
        // its one shared state object, so states there compare with == but here only with equals.
        return new class_2680(block, changed);
    }

    public boolean method_26184(class_1937 world, class_2338 pos) { return block.canPlaceAt(this, world, pos); }

    /** Turns every horizontal direction value and a banner's rotation. */
    public class_2680 method_26186(class_2470 rotation) {
        Map<class_2769<?>, Comparable<?>> turned = new LinkedHashMap<>(values);
        for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
            if (e.getValue() instanceof class_2350 direction) turned.put(e.getKey(), rotation.rotate(direction));
            else if (e.getKey() == class_2741.ROTATION) turned.put(e.getKey(), rotation.rotate((Integer) e.getValue(), 16));
        }
        return new class_2680(block, turned);
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2680 other && block == other.block && values.equals(other.values);
    }

    @Override public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }

    @Override public String toString() {
        if (values.isEmpty()) return block.toString();
        return block + values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]"));
    }
}
