package net.minecraft;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game's Properties (class_2741): the shared property objects of blocks.tsv. Every horizontal
 * "facing", every six-way "facing", every "powered", "open", "waterlogged" and block "half" is one object, as in the
 * game; the block classes' fields point here.
 */
public final class class_2741 {
    /**
     * These four come in another order than FACING's first four, while the game's lists north,
     * east, south, west, as FACING does.
     */
    public static final class_2754<class_2350> HORIZONTAL_FACING = class_2754.of("facing",
        List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));
    public static final class_2754<class_2350> FACING = class_2754.of("facing",
        List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039, class_2350.field_11036, class_2350.field_11033));
    public static final class_2746 POWERED = class_2746.of("powered");
    public static final class_2746 OPEN = class_2746.of("open");
    public static final class_2746 WATERLOGGED = class_2746.of("waterlogged");
    public static final class_2746 OCCUPIED = class_2746.of("occupied");
    public static final class_2746 TRIGGERED = class_2746.of("triggered");
    public static final class_2746 ATTACHED = class_2746.of("attached");
    public static final class_2746 LIT = class_2746.of("lit");
    public static final class_2746 HANGING = class_2746.of("hanging");
    public static final class_2754<class_2760> BLOCK_HALF = class_2754.of("half", Arrays.asList(class_2760.values()));
    public static final class_2754<class_2756> DOUBLE_BLOCK_HALF = class_2754.of("half", Arrays.asList(class_2756.values()));
    public static final class_2754<class_2750> DOOR_HINGE = class_2754.of("hinge", Arrays.asList(class_2750.values()));
    public static final class_2754<class_2742> BED_PART = class_2754.of("part", Arrays.asList(class_2742.values()));
    public static final class_2754<BlockFace> BLOCK_FACE = class_2754.of("face", Arrays.asList(BlockFace.values()));
    public static final class_2758 ROTATION = class_2758.of("rotation", 0, 15);
    public static final class_2758 POWER = class_2758.of("power", 0, 15);
    public static final class_2758 LEVEL_3 = class_2758.of("level", 1, 3);
    public static final class_2758 AGE_15 = class_2758.of("age", 0, 15);

    private class_2741() { }

    /** Where a button or grindstone hangs: the game's BlockFace. */
    public enum BlockFace implements class_3542 {
        /**
         * Nested here, while the game's BlockFace is a class of its own with the same three names.
         */
        FLOOR("floor"), WALL("wall"), CEILING("ceiling");

        private final String name;

        BlockFace(String name) {
            this.name = name;
        }

        @Override public String method_15434() { return name; }

        @Override public String toString() { return name; }
    }
}
