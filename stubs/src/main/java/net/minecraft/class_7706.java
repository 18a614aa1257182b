package net.minecraft;

/** Stand-in for the game's ItemGroups (class_7706): the keys of the creative groups. */
public final class class_7706 {
    public static final class_5321<class_1761> field_41060 = class_5321.method_29179(class_7924.ITEM_GROUP, class_2960.method_60655("minecraft", "tools_and_utilities"));

    private class_7706() { }
}
