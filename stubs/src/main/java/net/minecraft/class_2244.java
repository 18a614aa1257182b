package net.minecraft;

/** Stand-in for the game's BedBlock (class_2244): two halves, foot and head. */
public class class_2244 extends class_2383 {
    public static final class_2754<class_2742> field_9967 = class_2741.BED_PART;

    public class_2244() {
        super(field_11177, field_9967, class_2741.OCCUPIED);
        setDefaultState(method_9564().method_11657(field_9967, class_2742.field_12557));
    }
}
