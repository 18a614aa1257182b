/*
 * Checks banner teleports. Stepping into the surface banner lands the player one cell inside the
 * room's doorway. Stepping into the room banner lands them just in front of the tent, or on the
 * banner cell itself when something fills the block above the first spot. A banner with no partner
 * banner in a room below moves nobody.
 */
package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

/** Walking into a tent banner moves the player between the tent and its room. */
class TeleportTest {
    private static void stepInto(TentWorld t, class_2338 cell) {
        // The move alone does not teleport; the tick lets the mod see the player inside the banner
        // cell.
        t.player.method_48105(t.world, cell.method_10263() + 0.5, cell.method_10264(), cell.method_10260() + 0.5, Set.of(), 0F, 0F, false);
        t.tick();
    }

    private static void assertStandsOn(TentWorld t, class_2338 cell) {
        // Landings are centred on the cell, 0.01 above its floor.
        assertEquals(cell.method_10263() + 0.5, t.player.method_23317(), 1e-9);
        assertEquals(cell.method_10264() + 0.01, t.player.method_23318(), 1e-9);
        assertEquals(cell.method_10260() + 0.5, t.player.method_23321(), 1e-9);
    }

    @Test
    void theSurfaceBannerLeadsIntoTheRoom() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        stepInto(t, tent.local(0, 0, -1));
        // From the doorway banner at local(0, 0, -1) the player lands at room(0, 1, -6), one cell
        // in from the room banner at -7.
        assertStandsOn(t, tent.room(0, 1, -6));

        // A banner with no partner banner in a room below moves nobody
        class_2338 lone = new class_2338(15, 64, 15);
        t.world.method_8501(lone, class_2246.field_10154.method_9564().method_11657(class_2215.field_9924, 8));
        stepInto(t, lone);
        assertEquals(15.5, t.player.method_23317(), 1e-9);
        assertEquals(64, t.player.method_23318(), 1e-9);
    }

    @Test
    void theRoomBannerLeadsBackOutOrOntoTheBannerWhenBlocked() {
        TentWorld t = new TentWorld();
        // Yaw 90 gives an east-facing front, so the landing spot has to be turned away from north.
        TentWorld.Tent tent = t.throwAndLand(90F);
        stepInto(t, tent.room(0, 1, -7));
        // The way out lands the player one cell in front of the surface banner.
        assertStandsOn(t, tent.local(0, 0, -2));

        // Filling the block above the usual landing cell makes the player land on the banner cell
        // instead.
        t.world.method_8501(tent.local(0, 1, -2), class_2246.field_10056.method_9564());
        stepInto(t, tent.room(0, 1, -7));
        assertStandsOn(t, tent.local(0, 0, -1));
    }
}
