package net.minecraft;

/** Stand-in for the game's NbtElement (class_2520): a compound or a list; plain values live inside a compound. */
public interface class_2520 {
}
