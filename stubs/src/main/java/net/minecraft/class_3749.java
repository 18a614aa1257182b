package net.minecraft;

/** Stand-in for the game's LanternBlock (class_3749). */
public class class_3749 extends class_2248 {
    public static final class_2746 field_16545 = class_2741.HANGING;

    public class_3749() {
        super(field_16545, class_2741.WATERLOGGED);
    }
}
