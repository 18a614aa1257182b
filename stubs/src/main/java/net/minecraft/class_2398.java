package net.minecraft;

/** Stand-in for the game's ParticleTypes (class_2398). */
public final class class_2398 {
    public static final class_2400 field_11204 = new class_2400(class_2960.method_60655("minecraft", "cloud"));

    private class_2398() { }
}
