package net.minecraft;

/** Stand-in for the game's SoundEvents (class_3417). */
public final class class_3417 {
    public static final class_3414 field_15226 = new class_3414(class_2960.method_60655("minecraft", "block.wool.place"));

    private class_3417() { }
}
