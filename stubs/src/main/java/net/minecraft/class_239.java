package net.minecraft;

/** Stand-in for the game's HitResult (class_239): what a moving entity hit. */
public abstract class class_239 {
}
