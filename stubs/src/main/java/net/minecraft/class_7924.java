package net.minecraft;

/** Stand-in for the game's RegistryKeys (class_7924): the keys of the registries the project uses. */
public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "item"));
    public static final class_5321<class_2378<class_1535>> field_41209 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "painting_variant"));
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "entity_type"));
    public static final class_5321<class_2378<class_1937>> WORLD = class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension"));
    public static final class_5321<class_2378<class_1761>> ITEM_GROUP = class_5321.ofRegistry(class_2960.method_60655("minecraft", "item_group"));

    private class_7924() { }
}
