package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;

/** Stand-in for the game's PlayerEntity (class_1657): a creative flag and attacking. */
public abstract class class_1657 extends class_1309 {
    public static final float EYE_HEIGHT = 1.62F;
    private boolean creative;

    protected class_1657(class_1937 world) {
        super(world, 0.6F, 1.8F);
    }

    public boolean method_7337() { return creative; }

    public void setCreative(boolean creative) { this.creative = creative; }

    public double getEyeY() { return method_23318() + EYE_HEIGHT; }

    /** Fires AttackEntityCallback; when every listener passes, an armor stand that is not invulnerable breaks. */
    public void method_7324(class_1297 target) {
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(this, method_37908(), class_1268.MAIN_HAND, target, null);
        if (result != class_1269.field_5811) return;
        if (target instanceof class_1531 stand && !stand.isInvulnerable()) stand.method_31472();
    }
}
