/*
 * Invoker mixin that lets other code call the targeted block entity's writeNbt and readNbt
 * methods, saving and restoring its data through a compound tag and registry lookup.
 */
package elbetec.mixin;

import net.minecraft.class_2487;
import net.minecraft.class_2573;
import net.minecraft.class_7225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_2573.class)
public interface BannerBlockEntityAccessor {
    @Invoker("writeNbt")
    void tent_toss$invokeWriteNbt(class_2487 nbt, class_7225.class_7874 registryLookup);

    @Invoker("readNbt")
    void tent_toss$invokeReadNbt(class_2487 nbt, class_7225.class_7874 registryLookup);
}
