package net.minecraft;

/** Stand-in for the game's TrapdoorBlock (class_2533). */
public class class_2533 extends class_2383 {
    public static final class_2746 field_11631 = class_2741.OPEN;
    public static final class_2754<class_2760> field_11625 = class_2741.BLOCK_HALF;
    public static final class_2746 field_11626 = class_2741.WATERLOGGED;

    /**
     * Unlike the game's constructor, this one needs no block set type or settings.
     */
    public class_2533() {
        super(field_11177, field_11625, field_11631, class_2741.POWERED, field_11626);
        setDefaultState(method_9564().method_11657(field_11625, class_2760.field_12617));
    }
}
