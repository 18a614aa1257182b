package net.minecraft;

/** Stand-in for the game's RegistryWrapper (class_7225); only its WrapperLookup (class_7874) is used. */
public interface class_7225<T> {
    /** Stand-in for RegistryWrapper.WrapperLookup: what NBT reading and writing may look registries up in. */
    interface class_7874 {
    }
}
