package net.minecraft;

/** Stand-in for the game's EntityType (class_1299): how to make an entity of the type, and its size. */
public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private final int trackRangeBlocks;
    private final int trackedUpdateRate;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions, int trackRangeBlocks, int trackedUpdateRate) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
        this.trackRangeBlocks = trackRangeBlocks;
        this.trackedUpdateRate = trackedUpdateRate;
    }

    public T create(class_1937 world) { return factory.create(this, world); }

    public class_1311 getSpawnGroup() { return spawnGroup; }

    public class_4048 getDimensions() { return dimensions; }

    public int getTrackRangeBlocks() { return trackRangeBlocks; }

    public int getTrackedUpdateRate() { return trackedUpdateRate; }

    /** Stand-in for EntityType.EntityFactory (class_4049). */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
