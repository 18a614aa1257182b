package net.minecraft;

/** Stand-in for the game's DispenserBlock (class_2315): the dropper's block, facing any of six ways. */
public class class_2315 extends class_2248 {
    public static final class_2754<class_2350> field_10918 = class_2741.FACING;

    public class_2315() {
        super(field_10918, class_2741.TRIGGERED);
    }
}
