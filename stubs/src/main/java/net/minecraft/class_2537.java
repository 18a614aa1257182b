package net.minecraft;

/** Stand-in for the game's TripwireHookBlock (class_2537): hung on a wall, it needs the block behind it. */
public class class_2537 extends class_2248 {
    public static final class_2754<class_2350> field_11666 = class_2741.HORIZONTAL_FACING;
    public static final class_2746 field_11671 = class_2741.POWERED;
    public static final class_2746 field_11669 = class_2741.ATTACHED;

    public class_2537() {
        super(field_11666, field_11671, field_11669);
    }

    @Override protected boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) {
        return !world.method_8320(pos.method_10093(state.method_11654(field_11666).method_10153())).method_26215();
    }
}
