/*
 * Runs at the start of the player's spawn-point setter and cancels the call when the new respawn
 * bed belongs to a tent, so the body never runs and the previous spawn point stays. A bed counts
 * as a tent bed if TentToss reports it for that dimension, or if a banner with the side's expected
 * rotation stands seven blocks out on any side.
 */
package elbetec.mixin;

import java.util.function.BiPredicate;

import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import elbetec.TentToss;

@Mixin(class_3222.class)
public abstract class BedSpawnMixin {

    @Inject(method = "setSpawnPoint", at = @At("HEAD"), cancellable = true)
    private void tent_toss$preventTentBedRespawn(class_3222.class_10766 respawn, boolean sendMessage, CallbackInfo ci) {
        if (respawn == null) return;

        class_2338 bedPos = respawn.comp_3684();
        class_3222 self = (class_3222) (Object) this;
        // Uses the world named by the respawn record, which may differ from the player's current
        // world.
        class_3218 world = self.method_51469().method_8503().method_3847(respawn.comp_3683());

        // 1) Refuse spawn points on a known tent bed
        if (TentToss.isTentBed(world.method_27983(), bedPos)) {
            ci.cancel();
            return;
        }

        // 2) Otherwise recognise a tent by its banners, seven blocks out on each side with the expected rotation
        class_2338 origin = bedPos.method_10074();
        // With origin one block below the bed, y+1 is bed height: a bed at (10, 64, 20) checks
        // (10, 64, 13), (10, 64, 27), (17, 64, 20) and (3, 64, 20).
        class_2338 northBanner = origin.method_10069(0, 1, -7);
        class_2338 southBanner = origin.method_10069(0, 1, 7);
        class_2338 eastBanner = origin.method_10069(7, 1, 0);
        class_2338 westBanner = origin.method_10069(-7, 1, 0);

        BiPredicate<class_2338, Integer> matchesBanner = (pos, rot) -> {
            class_2680 st = world.method_8320(pos);
            if (!st.method_27852(class_2246.field_10154)) return false;
            // A missing rotation reads as 0, which can only satisfy the south check.
            int r = st.method_28500(class_2215.field_9924).orElse(0);
            return r == rot.intValue();
        };

        // The checks stop at the first matching side, and one match is enough.
        boolean isTentBed = matchesBanner.test(northBanner, 8)
                || matchesBanner.test(southBanner, 0)
                || matchesBanner.test(eastBanner, 12)
                || matchesBanner.test(westBanner, 4);

        if (isTentBed) {
            ci.cancel();
        }
    }
}
