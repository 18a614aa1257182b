package net.minecraft;

/** Stand-in for the game's ArmorStandEntity (class_1531). */
public class class_1531 extends class_1309 {
    public class_1531(class_1937 world, double x, double y, double z) {
        super(world, 0.5F, 1.975F);
        method_5814(x, y, z);
    }
}
