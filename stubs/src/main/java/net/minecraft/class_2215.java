package net.minecraft;

/** Stand-in for the game's BannerBlock (class_2215): a standing banner, which needs a floor. */
public class class_2215 extends class_2248 {
    public static final class_2758 field_9924 = class_2741.ROTATION;

    public class_2215() {
        super(field_9924);
    }

    @Override protected boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) { return hasFloor(world, pos); }
}
