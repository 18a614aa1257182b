package net.minecraft;

/** Stand-in for the game's BlockRotation (class_2470): quarter turns about the vertical axis. */
public enum class_2470 {
    field_11467(0),
    field_11463(1),
    field_11464(2),
    field_11465(3);

    private final int quarterTurns;

    class_2470(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    /** Turns a horizontal direction clockwise; up and down stay. */
    public class_2350 rotate(class_2350 direction) {
        if (!direction.isHorizontal()) return direction;
        for (int i = 0; i < quarterTurns; i++) direction = direction.method_10170();
        return direction;
    }

    /** Turns a rotation counted in 1/fullTurn steps, such as a banner's 0..15. */
    public int rotate(int rotation, int fullTurn) {
        return (rotation + quarterTurns * fullTurn / 4) % fullTurn;
    }
}
