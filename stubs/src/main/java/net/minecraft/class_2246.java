package net.minecraft;

/** Stand-in for the game's Blocks (class_2246): the blocks of blocks.tsv, registered under their ids. */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248());
    public static final class_2248 field_10446 = register("white_wool", new class_2248());
    public static final class_2248 field_10222 = register("light_gray_wool", new class_2248());
    public static final class_2248 field_10423 = register("gray_wool", new class_2248());
    public static final class_2248 field_10314 = register("red_wool", new class_2248());
    public static final class_2248 field_10458 = register("black_concrete", new class_2248());
    public static final class_2248 field_10056 = register("stone_bricks", new class_2248());
    public static final class_2248 field_9987 = register("bedrock", new class_2248());
    public static final class_2248 field_9975 = register("spruce_planks", new class_2248());
    public static final class_2248 field_10154 = register("white_banner", new class_2215());
    public static final class_2248 field_23864 = register("polished_blackstone_button", new class_2269());
    public static final class_2248 field_22100 = register("crimson_button", new class_2269());
    public static final class_2248 field_10494 = register("stone_button", new class_2269());
    /** The game's TorchBlock: it needs a floor. */
    public static final class_2248 field_10336 = register("torch", new class_2248() {
        // Any non-air block below passes here, while the game's torch needs a block below whose
        // top can hold a torch at its centre.
        @Override protected boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) { return hasFloor(world, pos); }
    });
    public static final class_2248 field_10120 = register("white_bed", new class_2244());
    public static final class_2248 field_10443 = register("ender_chest", new class_2336());
    public static final class_2248 field_9980 = register("crafting_table", new class_2248());
    public static final class_2248 field_10535 = register("anvil", new class_2199());
    public static final class_2248 field_16329 = register("smithing_table", new class_2248());
    public static final class_2248 field_16337 = register("grindstone", new class_2248(class_2741.BLOCK_FACE, class_2741.HORIZONTAL_FACING));
    public static final class_2248 field_16335 = register("stonecutter", new class_2248(class_2741.HORIZONTAL_FACING));
    public static final class_2248 field_42740 = register("cherry_trapdoor", new class_2533());
    public static final class_2248 field_42742 = register("potted_cherry_sapling", new class_2248());
    public static final class_2248 field_10504 = register("bookshelf", new class_2248());
    public static final class_2248 field_16328 = register("barrel", new class_2248(class_2741.FACING, class_2741.OPEN));
    public static final class_2248 field_10228 = register("dropper", new class_2315());
    public static final class_2248 field_9973 = register("iron_door", new class_2323());
    public static final class_2248 field_10455 = register("end_rod", new class_5551());
    public static final class_2248 field_10582 = register("heavy_weighted_pressure_plate", new class_2248(class_2741.POWER));
    public static final class_2248 field_27097 = register("water_cauldron", new class_2248(class_2741.LEVEL_3));
    public static final class_2248 field_10593 = register("cauldron", new class_2248());
    public static final class_2248 field_10348 = register("tripwire_hook", new class_2537());
    public static final class_2248 field_16334 = register("smoker", new class_2248(class_2741.HORIZONTAL_FACING, class_2741.LIT));
    /**
     * Stairs have no shape property here, unlike the game's stairs, which also keep a shape beside
     * facing, half and waterlogged.
     */
    public static final class_2248 field_9994 = register("polished_andesite_stairs", new class_2248(class_2741.HORIZONTAL_FACING, class_2741.BLOCK_HALF, class_2741.WATERLOGGED));
    public static final class_2248 field_10485 = register("enchanting_table", new class_2248());
    public static final class_2248 field_16541 = register("lantern", new class_3749());
    /**
     * Fire has only its age here; the game's fire also has north, east, south, west and up
     * properties.
     */
    public static final class_2248 field_10036 = register("fire", new class_2248(class_2741.AGE_15));

    private class_2246() { }

    private static class_2248 register(String id, class_2248 block) {
        class_7923.field_41175.add(class_2960.method_60655("minecraft", id), block);
        return block;
    }

    /** The block entity a newly set block gets, or null: banners and droppers, as blocks.tsv says. */
    static class_2586 createBlockEntity(class_2338 pos, class_2680 state) {
        // Only banners and droppers get a block entity here; in the game the bed, ender chest,
        // barrel, smoker and enchanting table listed above carry one too.
        if (state.method_27852(field_10154)) return new class_2573(pos, state);
        if (state.method_27852(field_10228)) return new class_2601(pos, state);
        return null;
    }
}
