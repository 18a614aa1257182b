package net.minecraft;

/** Stand-in for the game's ItemEntity (class_1542): a dropped stack. It lies where it was dropped. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, 0.25F, 0.25F);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 getStack() { return stack; }
}
