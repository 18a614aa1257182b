package net.minecraft;

/** Stand-in for the game's BlockEntity (class_2586): the data a block keeps beside its state. */
public class class_2586 {
    public class_2586(class_2338 pos, class_2680 state) { }

    /** The game marks the chunk for saving here; the stand-in world keeps everything in memory, so nothing is owed. */
    public void method_5431() { }

    protected void writeNbt(class_2487 nbt, class_7225.class_7874 registries) { }

    protected void readNbt(class_2487 nbt, class_7225.class_7874 registries) { }
}
