package net.minecraft;

/** Stand-in for the game's BlockItem (class_1747): the item of a block. */
public class class_1747 extends class_1792 {
    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
    }
}
