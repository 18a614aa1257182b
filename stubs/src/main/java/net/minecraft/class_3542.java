package net.minecraft;

/** Stand-in for the game's StringIdentifiable (class_3542): a value with a name in data. */
public interface class_3542 {
    String method_15434();
}
