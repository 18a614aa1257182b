package net.minecraft;

/** Stand-in for the game's ItemStack (class_1799): an item and a count; EMPTY holds no item. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** The item; null for an empty stack, where the game would answer air. */
    public class_1792 method_7909() { return method_7960() ? null : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public boolean method_7960() { return item == null || count <= 0; }

    public boolean method_31574(class_1792 other) { return !method_7960() && item == other; }

    public void method_7934(int amount) {
        if (this != field_8037) count -= amount;
    }

    public void method_57008(int amount, class_1309 entity) {
        if (!(entity instanceof class_1657 player && player.method_7337())) method_7934(amount);
    }

    @Override public String toString() { return method_7947() + " " + (method_7960() ? "air" : item); }
}
