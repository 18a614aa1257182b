package net.minecraft;

/** Stand-in for the game's BlockHitResult (class_3965): a hit on a block's side. */
public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean insideBlock;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
        super(pos);
        this.side = side;
        this.blockPos = blockPos;
        this.insideBlock = insideBlock;
    }

    public class_2338 method_17777() { return blockPos; }

    public class_2350 getSide() { return side; }

    public boolean isInsideBlock() { return insideBlock; }
}
