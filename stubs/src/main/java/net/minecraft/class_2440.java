package net.minecraft;

/** Stand-in for the game's PressurePlateBlock (class_2440): a plate that is powered or not. */
public class class_2440 extends class_2248 {
    public static final class_2746 field_11358 = class_2741.POWERED;

    public class_2440() {
        super(field_11358);
    }
}
