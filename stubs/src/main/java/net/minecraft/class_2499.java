package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Stand-in for the game's NbtList (class_2499): an ordered list of compounds or lists. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override public class_2520 get(int index) { return elements.get(index); }

    @Override public int size() { return elements.size(); }

    @Override public void add(int index, class_2520 element) { elements.add(index, element); }

    @Override public class_2520 set(int index, class_2520 element) { return elements.set(index, element); }

    @Override public class_2520 remove(int index) { return elements.remove(index); }

    /** The compound at index; empty when the index is out of range or holds something else. */
    public Optional<class_2487> method_10602(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }
}
