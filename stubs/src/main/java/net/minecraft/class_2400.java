package net.minecraft;

/** Stand-in for the game's SimpleParticleType (class_2400): a particle known by its id. */
public record class_2400(class_2960 id) implements class_2394 {
}
