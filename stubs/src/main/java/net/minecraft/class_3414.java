package net.minecraft;

/** Stand-in for the game's SoundEvent (class_3414): a sound's id. */
public record class_3414(class_2960 id) {
}
