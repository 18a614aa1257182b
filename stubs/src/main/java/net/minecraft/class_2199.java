package net.minecraft;

/** Stand-in for the game's AnvilBlock (class_2199). */
public class class_2199 extends class_2248 {
    public static final class_2754<class_2350> field_9883 = class_2741.HORIZONTAL_FACING;

    public class_2199() {
        super(field_9883);
    }
}
