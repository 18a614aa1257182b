package net.minecraft;

/** Stand-in for the game's EntityRendererFactory (class_5617): makes the renderer of an entity type. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    Object create(class_5618 context);
}
