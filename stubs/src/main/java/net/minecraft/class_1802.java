package net.minecraft;

/** Stand-in for the game's Items (class_1802): the items the project names, registered under their ids. */
public final class class_1802 {
    /**
     * Only the items listed here are registered, so any other item id finds nothing in this stub,
     * while the game registers every item.
     */
    public static final class_1792 field_8046 = register("beef");
    public static final class_1792 field_8726 = register("chicken");
    public static final class_1792 field_8143 = register("item_frame");
    public static final class_1792 field_28408 = register("glow_item_frame");
    public static final class_1792 field_8892 = register("painting");
    public static final class_1792 field_8694 = register("armor_stand");
    public static final class_1792 field_8267 = register("leather_helmet");
    public static final class_1792 field_8577 = register("leather_chestplate");
    public static final class_1792 field_8570 = register("leather_leggings");
    public static final class_1792 field_8370 = register("leather_boots");
    public static final class_1792 field_8283 = register("chainmail_helmet");
    public static final class_1792 field_8873 = register("chainmail_chestplate");
    public static final class_1792 field_8218 = register("chainmail_leggings");
    public static final class_1792 field_8313 = register("chainmail_boots");
    public static final class_1792 field_8743 = register("iron_helmet");
    public static final class_1792 field_8523 = register("iron_chestplate");
    public static final class_1792 field_8396 = register("iron_leggings");
    public static final class_1792 field_8660 = register("iron_boots");
    public static final class_1792 field_8862 = register("golden_helmet");
    public static final class_1792 field_8678 = register("golden_chestplate");
    public static final class_1792 field_8416 = register("golden_leggings");
    public static final class_1792 field_8753 = register("golden_boots");

    private class_1802() { }

    private static class_1792 register(String id) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", id));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(new class_1792.class_1793().method_63686(key)));
    }
}
