package net.minecraft;

/** Stand-in for the game's Registries (class_7923): the static registries the project uses. */
public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>("air");
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("pig");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");

    private class_7923() { }
}
