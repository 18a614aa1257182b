package net.minecraft;

/** Stand-in for the game's Item (class_1792): an item built from its settings. */
public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    public int getMaxCount() { return maxCount; }

    @Override public class_1792 asItem() { return this; }

    /** Using an item that does nothing on use passes. */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1269.field_5811; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "Item{?}" : id.toString();
    }

    /** Stand-in for Item.Settings (class_1793): the stack size, and the registry key the game checks on registering. */
    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> registryKey) {
            return this;
        }
    }
}
