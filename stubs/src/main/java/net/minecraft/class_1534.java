/*
 * Sits at the block's centre whatever its facing or variant size, unlike the game.
 */
package net.minecraft;

/** Stand-in for the game's PaintingEntity (class_1534): a variant hung on a block, facing out. */
public class class_1534 extends class_1297 {
    private final class_2338 attachedPos;
    private final class_2350 facing;
    private final class_6880<class_1535> variant;

    public class_1534(class_1937 world, class_2338 pos, class_2350 facing, class_6880<class_1535> variant) {
        super(world, 1.0F, 1.0F);
        this.attachedPos = pos;
        this.facing = facing;
        this.variant = variant;
        method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
    }

    public class_2350 method_58149() { return facing; }

    @Override public class_2350 method_5735() { return facing; }

    public class_2338 method_59940() { return attachedPos; }

    public class_6880<class_1535> method_43404() { return variant; }
}
