package net.minecraft;

import java.util.List;

/** Stand-in for the game's BooleanProperty (class_2746). */
public final class class_2746 extends class_2769<Boolean> {
    private class_2746(String name) {
        // Lists false first; the game's BooleanProperty lists true, then false.
        super(name, List.of(false, true));
    }

    public static class_2746 of(String name) { return new class_2746(name); }
}
