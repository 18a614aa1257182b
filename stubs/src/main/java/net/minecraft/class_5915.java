package net.minecraft;

/** Stand-in for the game's GlowItemFrameEntity (class_5915). */
public class class_5915 extends class_1533 {
    public class_5915(class_1937 world, class_2338 pos, class_2350 facing) {
        super(world, pos, facing);
    }
}
