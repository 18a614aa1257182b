package net.minecraft;

/** Stand-in for the game's EndRodBlock (class_5551): faces any of six ways, up by default. */
public class class_5551 extends class_2248 {
    public static final class_2754<class_2350> field_10927 = class_2741.FACING;

    public class_5551() {
        super(field_10927);
        setDefaultState(method_9564().method_11657(field_10927, class_2350.field_11036));
    }
}
