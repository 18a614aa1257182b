/*
 * Checks the respawn rule the mod adds to the player. Setting a spawn at a tent bed leaves the
 * earlier respawn in place, whether the bed belongs to a thrown tent or is marked only by a banner
 * turned the right way seven blocks out. Any other bed, and a null respawn, go through. Each test
 * builds its own TentWorld, so the mod's per-dimension state starts empty.
 */
package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

/** The bed mixin, applied to the stand-in player by the real Mixin library through the launcher's agent. */
class BedSpawnTest {
    /**
     * The respawn uses the test world's own dimension, angle 0 and flag false, so getRespawn can
     * be compared against it with assertEquals.
     */
    private static class_3222.class_10766 respawnAt(TentWorld t, class_2338 pos) {
        return new class_3222.class_10766(t.world.method_27983(), pos, 0F, false);
    }

    @Test
    void sleepingInATentBedKeepsTheEarlierSpawnPoint() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        class_3222.class_10766 earlier = respawnAt(t, new class_2338(-10, 64, -10));
        t.player.setSpawnPoint(earlier, true);
        // Both halves of the tent bed are refused: room(0, 1, 0) is the foot and room(0, 1, 1) is
        // the head.
        t.player.setSpawnPoint(respawnAt(t, tent.room(0, 1, 0)), true);
        assertEquals(earlier, t.player.getRespawn());
        t.player.setSpawnPoint(respawnAt(t, tent.room(0, 1, 1)), true);
        assertEquals(earlier, t.player.getRespawn());
    }

    @Test
    void unregisteredBedsAreRecognisedByABannerSevenBlocksOut() {
        TentWorld t = new TentWorld();
        class_2338 bed = new class_2338(0, 64, 0);
        // Each row is {dx, dz, rotation} for a banner seven blocks from the bed; adding 4 to the
        // rotation turns it a quarter away, and then it no longer marks the bed.
        int[][] sides = { { 0, -7, 8 }, { 0, 7, 0 }, { 7, 0, 12 }, { -7, 0, 4 } };
        for (int[] side : sides) {
            class_2338 banner = bed.method_10069(side[0], 0, side[1]);
            t.world.method_8501(banner, class_2246.field_10154.method_9564().method_11657(class_2215.field_9924, side[2]));
            // A null spawn always passes, so this clears the respawn and the next assertNull can
            // only hold if the bed call was refused.
            t.player.setSpawnPoint(null, true);
            t.player.setSpawnPoint(respawnAt(t, bed), true);
            assertNull(t.player.getRespawn(), "a banner with rotation " + side[2] + " marks a tent bed");

            // The same banner turned another way marks nothing
            t.world.method_8501(banner, class_2246.field_10154.method_9564().method_11657(class_2215.field_9924, (side[2] + 4) % 16));
            t.player.setSpawnPoint(respawnAt(t, bed), true);
            assertEquals(bed, t.player.getRespawn().comp_3684());
            // The banner is cleared so it cannot mark the bed in the next side's round.
            t.world.method_8501(banner, class_2246.field_10124.method_9564());
        }
        t.player.setSpawnPoint(null, true);
        assertNull(t.player.getRespawn(), "a null respawn passes through");
    }
}
