package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the game's Block (class_2248): its properties and default state. */
public class class_2248 {
    private class_2680 defaultState;

    /** The default state takes each property's first value. */
    public class_2248(class_2769<?>... properties) {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) values.put(property, property.getValues().get(0));
        defaultState = new class_2680(this, values);
    }

    protected final void setDefaultState(class_2680 state) { defaultState = state; }

    public class_2680 method_9564() { return defaultState; }

    /** Most blocks stand anywhere; the blocks that need support say so. */
    protected boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) { return true; }

    /** A standing block needs something other than air below it. */
    protected static boolean hasFloor(class_1937 world, class_2338 pos) {
        return !world.method_8320(pos.method_10074()).method_26215();
    }

    @Override public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id == null ? "Block{?}" : id.toString();
    }
}
