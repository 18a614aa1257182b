/*
 * Frame state lives in plain fields; setting the held stack ignores its update flag.
 */
package net.minecraft;

/** Stand-in for the game's ItemFrameEntity (class_1533): hung on a block, facing out, holding a stack. */
public class class_1533 extends class_1297 {
    private final class_2338 attachedPos;
    private final class_2350 facing;
    private class_1799 heldStack = class_1799.field_8037;
    private int rotation;

    public class_1533(class_1937 world, class_2338 pos, class_2350 facing) {
        super(world, 0.75F, 0.75F);
        this.attachedPos = pos;
        this.facing = facing;
        method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.125, pos.method_10260() + 0.5);
    }

    @Override public class_2350 method_5735() { return facing; }

    public class_2338 method_59940() { return attachedPos; }

    public class_1799 method_6940() { return heldStack; }

    public void method_6933(class_1799 stack, boolean update) { heldStack = stack; }

    public int method_6934() { return rotation; }

    public void method_6939(int rotation) { this.rotation = rotation % 8; }
}
