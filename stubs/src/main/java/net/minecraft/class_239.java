package net.minecraft;

/** Stand-in for the game's HitResult (class_239): where something was hit. */
public abstract class class_239 {
    private final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    public class_243 getPos() { return pos; }
}
