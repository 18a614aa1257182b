package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

/** Stand-in for the game's ServerPlayerInteractionManager (class_3225): a player breaking and using blocks. */
public class class_3225 {
    private final class_3222 player;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    /** Asks PlayerBlockBreakEvents.BEFORE; if allowed, a container's stacks drop and the block becomes air. */
    public boolean method_14266(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        // Only BEFORE fires; the game with Fabric API also fires AFTER on success or CANCELED on
        // refusal.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) return false;
        if (blockEntity instanceof class_1263 inventory) {
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (stack.method_7960()) continue;
                world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
            }
        }
        world.method_8501(pos, class_2246.field_10124.method_9564());
        return true;
    }

    /** Asks UseBlockCallback; when every listener passes, a button there is pressed. */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hitResult);
        if (result != class_1269.field_5811) return result;
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        // Only buttons react, and they stay pressed; in the game each block handles its own use.
        if (state.method_26204() instanceof class_2269) {
            world.method_8501(pos, state.method_11657(class_2269.field_10729, true));
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }
}
