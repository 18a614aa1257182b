package net.minecraft;

/** Stand-in for the game's DefaultedRegistry (class_7922); a lookup of an unknown id gives null here. */
public class class_7922<T> extends class_2378<T> {
}
