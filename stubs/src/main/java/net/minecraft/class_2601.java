package net.minecraft;

import java.util.Arrays;

/** Stand-in for the game's DispenserBlockEntity (class_2601): the dropper's nine slots. */
public class class_2601 extends class_2586 implements class_1263 {
    private final class_1799[] stacks = new class_1799[9];

    public class_2601(class_2338 pos, class_2680 state) {
        super(pos, state);
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override public int method_5439() { return stacks.length; }

    @Override public class_1799 method_5438(int slot) { return stacks[slot]; }

    /**
     * Stores the stack as given; the game's setter also marks the dispenser as changed.
     */
    @Override public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
}
