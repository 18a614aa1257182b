package net.minecraft;

/** Stand-in for the game's PaintingVariant (class_1535): a painting's size in blocks. */
public record class_1535(int width, int height) {
}
