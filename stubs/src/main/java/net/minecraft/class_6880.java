package net.minecraft;

/** Stand-in for the game's RegistryEntry (class_6880): a registered value. */
public interface class_6880<T> {
    T comp_349();

    /** Stand-in for RegistryEntry.Reference (class_6883): the entry a registry holds for an id. */
    final class class_6883<T> implements class_6880<T> {
        private final T value;

        public class_6883(T value) {
            this.value = value;
        }

        @Override public T comp_349() { return value; }
    }
}
