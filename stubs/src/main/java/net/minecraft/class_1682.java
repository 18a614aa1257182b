/*
 * Samples the path at fractions 1/steps of the motion, e.g. length 0.12 gives 3 samples, checking
 * entities before blocks at each.
 */
package net.minecraft;

import java.util.List;

/**
 * Stand-in for the game's ThrownEntity (class_1682): each tick it looks along its motion for the first non-air block
 * or living entity other than its owner, calls onCollision on a hit, then moves, and gravity takes 0.03 off.
 */
public abstract class class_1682 extends class_1676 {
    private static final double GRAVITY = 0.03;
    private static final double STEP = 0.05;

    protected class_1682(class_1299<? extends class_1682> type, class_1937 world) {
        super(type, world);
    }

    protected class_1682(class_1299<? extends class_1682> type, double x, double y, double z, class_1937 world) {
        this(type, world);
        method_5814(x, y, z);
    }

    /** Starts at the owner's eyes. */
    protected class_1682(class_1299<? extends class_1682> type, class_1309 owner, class_1937 world) {
        this(type, owner.method_23317(), (owner instanceof class_1657 p ? p.getEyeY() : owner.method_23318()) - 0.1, owner.method_23321(), world);
        method_7432(owner);
    }

    @Override
    public void method_5773() {
        class_243 motion = method_18798();
        class_239 hit = trace(motion);
        if (hit != null) {
            method_7488(hit);
            if (method_31481()) return;
        }
        method_5814(method_23317() + motion.x, method_23318() + motion.y, method_23321() + motion.z);
        // Only gravity changes the motion here; the game also scales it by 0.99 each tick in air.
        method_18799(new class_243(motion.x, motion.y - GRAVITY, motion.z));
        if (method_23318() < method_37908().method_31607() - 64) method_31472();
    }

    private class_239 trace(class_243 motion) {
        int steps = Math.max(1, (int) Math.ceil(motion.length() / STEP));
        for (int i = 1; i <= steps; i++) {
            double f = (double) i / steps;
            double px = method_23317() + motion.x * f, py = method_23318() + motion.y * f, pz = method_23321() + motion.z * f;
            List<class_1309> hits = method_37908().method_8390(class_1309.class, new class_238(px, py, pz, px, py, pz).method_1014(0.125), e -> e != method_24921());
            if (!hits.isEmpty()) return new class_3966(hits.get(0));
            class_2338 pos = class_2338.ofFloored(px, py, pz);
            if (!method_37908().method_8320(pos).method_26215()) {
                return new class_3965(new class_243(px, py, pz), class_2350.field_11036, pos, false);
            }
        }
        return null;
    }
}
