package net.minecraft;

/** Stand-in for the game's Direction (class_2350): the six directions, named as in the game. */
public enum class_2350 implements class_3542 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(String name, int offsetX, int offsetY, int offsetZ) {
        this.name = name;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public int getOffsetX() { return offsetX; }

    public int getOffsetY() { return offsetY; }

    public int getOffsetZ() { return offsetZ; }

    public boolean isHorizontal() { return offsetY == 0; }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    /** North, east, south, west, and round again. */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /**
     * Up and down throw with the clockwise turn's message here, where the game names the
     * counterclockwise turn.
     */
    public class_2350 method_10160() { return method_10170().method_10153(); }

    /** The horizontal direction a yaw in degrees looks toward: 0 south, 90 west, 180 north, 270 east. */
    public static class_2350 fromYaw(double yaw) {
        int quarter = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return new class_2350[] { field_11035, field_11039, field_11043, field_11034 }[quarter];
    }

    @Override public String method_15434() { return name; }

    @Override public String toString() { return name; }
}
