package net.minecraft;

/** Stand-in for the game's EntityType (class_1299): how to make an entity of the type, and its size. */
public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    private final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    public class_4048 getDimensions() { return dimensions; }

    /** Stand-in for EntityType.EntityFactory (class_4049). */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
