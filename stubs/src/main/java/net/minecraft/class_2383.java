package net.minecraft;

/** Stand-in for the game's HorizontalFacingBlock (class_2383): a block that faces one horizontal direction. */
public class class_2383 extends class_2248 {
    public static final class_2754<class_2350> field_11177 = class_2741.HORIZONTAL_FACING;

    public class_2383(class_2769<?>... properties) {
        super(properties);
    }
}
