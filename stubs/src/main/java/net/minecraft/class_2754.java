package net.minecraft;

import java.util.List;

/** Stand-in for the game's EnumProperty (class_2754): values of an enum, by their game names. */
public final class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private class_2754(String name, List<T> values) {
        super(name, values);
    }

    public static <T extends Enum<T> & class_3542> class_2754<T> of(String name, List<T> values) {
        return new class_2754<>(name, values);
    }
}
