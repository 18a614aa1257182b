package net.minecraft;

/** Stand-in for the game's ActionResult (class_1269): the outcome of a use or attack. */
public final class class_1269 {
    public static final class_1269 field_5811 = new class_1269("PASS");
    public static final class_1269 field_5812 = new class_1269("SUCCESS");
    public static final class_1269 field_5814 = new class_1269("FAIL");
    private final String name;

    private class_1269(String name) {
        this.name = name;
    }

    @Override public String toString() { return name; }
}
