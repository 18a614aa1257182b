package net.minecraft;

/** Stand-in for the game's ParticleEffect (class_2394). */
public interface class_2394 {
}
