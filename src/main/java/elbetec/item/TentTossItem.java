package elbetec.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import elbetec.entity.TentTossEntity;

/**
 * The tent item. Using it throws a tent the way the game's throwable items do.
 */
public class TentTossItem extends class_1792 {
    public TentTossItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * On the server the thrown tent carries the stack and flies along the user's look; the stack
     * shrinks by one unless the player is in creative.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.field_9236) {
            TentTossEntity tent = new TentTossEntity(world, user);
            tent.method_16940(stack);
            tent.method_24919(user, user.method_36455(), user.method_36454(), 0.0F, 1.5F, 1.0F);
            world.method_8649(tent);
        }
        stack.method_57008(1, user);
        return class_1269.field_5812;
    }
}
