package net.minecraft;

/** Stand-in for the game's ThrownItemEntity (class_3857): a thrown entity that carries the stack it shows. */
public abstract class class_3857 extends class_1682 {
    private class_1799 item = class_1799.field_8037;

    public class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    public class_3857(class_1299<? extends class_3857> type, double x, double y, double z, class_1937 world, class_1799 stack) {
        super(type, x, y, z, world);
        method_16940(stack);
    }

    public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world, class_1799 stack) {
        super(type, owner, world);
        method_16940(stack);
    }

    /** Keeps one of the stack's item, as the game does. */
    public void method_16940(class_1799 stack) { item = new class_1799(stack.method_7909(), 1); }

    protected abstract class_1792 method_16942();
}
