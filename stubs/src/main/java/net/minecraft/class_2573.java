package net.minecraft;

/** Stand-in for the game's BannerBlockEntity (class_2573): a banner's data, here its custom name. */
public class class_2573 extends class_2586 {
    private String customName;

    public class_2573(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    @Override
    protected void writeNbt(class_2487 nbt, class_7225.class_7874 registries) {
        if (customName != null) nbt.method_10582("CustomName", customName);
    }

    @Override
    protected void readNbt(class_2487 nbt, class_7225.class_7874 registries) {
        customName = nbt.method_10558("CustomName").orElse(null);
    }
}
