package net.minecraft;

/** Stand-in for the game's DoorBlock (class_2323): two halves, which need a floor. */
public class class_2323 extends class_2248 {
    public static final class_2754<class_2350> field_10938 = class_2741.HORIZONTAL_FACING;
    public static final class_2754<class_2756> field_10946 = class_2741.DOUBLE_BLOCK_HALF;
    public static final class_2754<class_2750> field_10941 = class_2741.DOOR_HINGE;
    public static final class_2746 field_10945 = class_2741.OPEN;

    public class_2323() {
        super(field_10938, field_10946, field_10941, field_10945, class_2741.POWERED);
        setDefaultState(method_9564().method_11657(field_10946, class_2756.field_12607));
    }

    /**
     * Any non-air block below passes for either half, unlike the game's door.
     */
    @Override protected boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) { return hasFloor(world, pos); }
}
