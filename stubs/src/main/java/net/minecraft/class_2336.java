package net.minecraft;

/** Stand-in for the game's EnderChestBlock (class_2336). */
public class class_2336 extends class_2248 {
    public static final class_2754<class_2350> field_10966 = class_2741.HORIZONTAL_FACING;

    public class_2336() {
        super(field_10966, class_2741.WATERLOGGED);
    }
}
