/*
 * Keeps an entity's world, position, angles, motion, UUID, tags and removed flag as plain fields;
 * the box is rebuilt from the position and fixed size on each call.
 */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Stand-in for the game's Entity (class_1297): position, look, motion, box, UUID, command tags and removal. */
public abstract class class_1297 {
    private class_1937 world;
    private final float width;
    private final float height;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private float headYaw;
    private class_243 velocity = class_243.ZERO;
    private boolean invulnerable;
    private boolean removed;

    protected class_1297(class_1937 world, float width, float height) {
        this.world = world;
        this.width = width;
        this.height = height;
    }

    protected class_1297(class_1299<?> type, class_1937 world) {
        this(world, type.getDimensions().width(), type.getDimensions().height());
    }

    public class_1937 method_37908() { return world; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public void setPitch(float pitch) { this.pitch = pitch; }

    public void method_5847(float headYaw) { this.headYaw = headYaw; }

    public class_2350 method_5735() { return class_2350.fromYaw(yaw); }

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public UUID method_5667() { return uuid; }

    public Set<String> method_5752() { return commandTags; }

    public boolean method_5780(String tag) { return commandTags.add(tag); }

    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isInvulnerable() { return invulnerable; }

    public void method_31472() { removed = true; }

    public boolean method_31481() { return removed; }

    /** One game tick; an entity that does nothing by itself leaves it empty. */
    public void method_5773() { }

    /** Moves the entity, into another world when one is given. */
    public boolean method_48105(class_3218 target, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch, boolean resetCamera) {
        // Crossing worlds moves this same object, whereas the game builds a new entity in the
        // target world and removes this one.
        if (target != world) {
            world.removeEntity(this);
            world = target;
            target.addEntity(this);
        }
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }
}
