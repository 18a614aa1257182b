/*
 * Keeps hand and armour stacks in separate enum maps; an unset slot reads as the empty stack.
 */
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the game's LivingEntity (class_1309): hands and armour. */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    protected class_1309(class_1937 world, float width, float height) {
        super(world, width, height);
    }

    public class_1799 method_5998(class_1268 hand) { return hands.getOrDefault(hand, class_1799.field_8037); }

    public void setStackInHand(class_1268 hand, class_1799 stack) { hands.put(hand, stack); }

    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public class_1799 getEquippedStack(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
}
