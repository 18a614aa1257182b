package net.minecraft;

/** Stand-in for the game's DefaultedRegistry (class_7922); a lookup of an unknown id gives the value under the default id. */
public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(String defaultId) {
        this.defaultId = class_2960.method_60655("minecraft", defaultId);
    }

    @Override
    public T method_63535(class_2960 id) {
        T value = super.method_63535(id);
        return value != null ? value : super.method_63535(defaultId);
    }
}
