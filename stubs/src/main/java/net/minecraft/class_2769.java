package net.minecraft;

import java.util.List;
import java.util.Optional;

/** Stand-in for the game's Property (class_2769): a named block state property and its values. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String method_11899() { return name; }

    public List<T> getValues() { return values; }

    /** The value whose name is the given text, as it prints in a state. */
    public Optional<T> method_11900(String text) {
        return values.stream().filter(v -> v.toString().equals(text)).findFirst();
    }

    @Override public String toString() { return name; }
}
