package net.minecraft;

/** Stand-in for the game's ButtonBlock (class_2269): hung on a wall it needs the block behind it. */
public class class_2269 extends class_2383 {
    public static final class_2746 field_10729 = class_2741.POWERED;

    public class_2269() {
        super(class_2741.BLOCK_FACE, field_11177, field_10729);
        setDefaultState(method_9564().method_11657(class_2741.BLOCK_FACE, class_2741.BlockFace.WALL));
    }

    @Override protected boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) {
        if (state.method_11654(class_2741.BLOCK_FACE) != class_2741.BlockFace.WALL) return true;
        return !world.method_8320(pos.method_10093(state.method_11654(field_11177).method_10153())).method_26215();
    }
}
