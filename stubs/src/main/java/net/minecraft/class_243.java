package net.minecraft;

/** Stand-in for the game's Vec3d (class_243): an immutable point or motion. */
public class class_243 {
    public static final class_243 ZERO = new class_243(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 add(class_243 other) { return new class_243(x + other.x, y + other.y, z + other.z); }

    public class_243 multiply(double factor) { return new class_243(x * factor, y * factor, z * factor); }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
