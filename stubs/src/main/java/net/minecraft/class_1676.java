package net.minecraft;

/** Stand-in for the game's ProjectileEntity (class_1676): an owner, aiming, and what a hit calls. */
public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) { this.owner = owner; }

    public class_1297 method_24921() { return owner; }

    /** Aims along the look given by pitch and yaw (degrees), at speed blocks a tick, spread by divergence. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        double rad = Math.PI / 180.0;
        double x = -Math.sin(yaw * rad) * Math.cos(pitch * rad);
        double y = -Math.sin((pitch + roll) * rad);
        double z = Math.cos(yaw * rad) * Math.cos(pitch * rad);
        class_243 look = new class_243(x, y, z);
        look = look.multiply(1.0 / look.length());
        java.util.Random random = method_37908().random;
        double spread = 0.0075 * divergence;
        look = look.add(new class_243(random.nextGaussian() * spread, random.nextGaussian() * spread, random.nextGaussian() * spread));
        method_18799(look.multiply(speed));
    }

    /** Passes a hit on to onEntityHit or onBlockHit. */
    protected void method_7488(class_239 hitResult) {
        if (hitResult instanceof class_3966 entityHit) method_7454(entityHit);
        else if (hitResult instanceof class_3965 blockHit) method_24920(blockHit);
    }

    protected void method_7454(class_3966 entityHitResult) { }

    protected void method_24920(class_3965 blockHitResult) { }
}
