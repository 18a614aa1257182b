package net.minecraft;

/** Stand-in for the game's EntityRendererFactory.Context (class_5618): what a renderer is made with. */
public class class_5618 {
}
