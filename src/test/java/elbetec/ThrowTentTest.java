/*
 * Tests a thrown tent from flight to landing: the projectile and the item it uses up, the tent
 * built on the block above the hit, and the room built at Y -64. It also covers the protection
 * marks and the captured world kept for folding. The front always faces the thrower, which sets
 * the rotation of both banners and the facing of the blackstone button.
 */
package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import elbetec.entity.TentTossEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_1534;
import net.minecraft.class_1802;
import net.minecraft.class_2215;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_243;
import net.minecraft.class_2601;
import net.minecraft.class_2742;

/** Throwing the tent: its flight, the tent on the surface and the room below. */
class ThrowTentTest {
    @Test
    void throwingSpawnsOneOwnedTentAlongTheLookAndUsesOneItem() {
        TentWorld t = new TentWorld();
        t.throwTent(0F);
        List<TentTossEntity> tents = t.entities(TentTossEntity.class);
        assertEquals(1, tents.size());
        assertSame(t.player, tents.get(0).method_24921());
        // Speed 1.5 at pitch 30 down gives y = -1.5 x sin 30 = -0.75 and z = 1.5 x cos 30, about
        // 1.30, with no x.
        class_243 v = tents.get(0).method_18798();
        // Looking south (+z) and 30 degrees down at 1.5 blocks a tick
        assertEquals(0, v.x, 0.05);
        assertEquals(-0.75, v.y, 0.05);
        assertEquals(1.3, v.z, 0.05);
        // One tent used out of 16 leaves 15.
        assertEquals(15, t.player.method_5998(class_1268.MAIN_HAND).method_7947());

        TentWorld creative = new TentWorld();
        // A creative player keeps all 16.
        creative.player.setCreative(true);
        creative.throwTent(0F);
        assertEquals(16, creative.player.method_5998(class_1268.MAIN_HAND).method_7947());
    }

    @Test
    void landingOnTheGroundBuildsTheTentAndTheRoom() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        assertEquals(class_2350.field_11043, tent.front(), "the front faces the thrower, who stands to the north");
        assertEquals(63, tent.base().method_10264() - 1, "built on the block above the hit");

        // Side walls at x -1 and 1 for dz -1 to 1, two blocks high; the ridge at dy 2; the back
        // wall at dz 1.
        for (int dz = -1; dz <= 1; dz++) {
            for (int dy = 0; dy <= 1; dy++) {
                assertSame(class_2246.field_10446, t.block(tent.local(-1, dy, dz)));
                assertSame(class_2246.field_10446, t.block(tent.local(1, dy, dz)));
            }
            assertSame(class_2246.field_10446, t.block(tent.local(0, 2, dz)));
        }
        assertSame(class_2246.field_10446, t.block(tent.local(0, 0, 1)));
        assertSame(class_2246.field_10446, t.block(tent.local(0, 1, 1)));
        // Rotation 8 goes with a north front, the same mapping surfaceTent uses.
        assertEquals(8, t.world.method_8320(tent.local(0, 0, -1)).method_11654(class_2215.field_9924));
        assertSame(class_2246.field_10336, t.block(tent.local(0, 3, 0)));
        // The blackstone button faces the front and starts unpressed; the crimson button sits two
        // blocks behind the centre and faces south, away from the front.
        var blackstone = t.world.method_8320(tent.local(1, 1, -2));
        assertSame(class_2246.field_23864, blackstone.method_26204());
        assertEquals(class_2350.field_11043, blackstone.method_11654(class_2383.field_11177));
        assertFalse(blackstone.method_11654(class_2269.field_10729));
        var crimson = t.world.method_8320(tent.local(0, 1, 2));
        assertSame(class_2246.field_22100, crimson.method_26204());
        assertEquals(class_2350.field_11035, crimson.method_11654(class_2383.field_11177));

        // The room at Y -64: wool floor and walls, the doorway with the room banner in it
        assertSame(class_2246.field_10446, t.block(tent.room(3, 0, -3)));
        // Room walls stand at x and z ±7 around the floor centre, with an open doorway above the
        // room banner at room(0, 1, -7).
        assertSame(class_2246.field_10446, t.block(tent.room(-7, 1, 0)));
        assertSame(class_2246.field_10446, t.block(tent.room(1, 1, -7)));
        assertSame(class_2246.field_10124, t.block(tent.room(0, 2, -7)));
        assertEquals(8, t.world.method_8320(tent.room(0, 1, -7)).method_11654(class_2215.field_9924));
        var foot = t.world.method_8320(tent.room(0, 1, 0));
        var head = t.world.method_8320(tent.room(0, 1, 1));
        // The foot is at z 0 and the head at z 1, the head facing south, so both halves count as
        // tent beds.
        assertEquals(class_2742.field_12557, foot.method_11654(class_2244.field_9967));
        assertEquals(class_2742.field_12560, head.method_11654(class_2244.field_9967));
        assertEquals(class_2350.field_11035, head.method_11654(class_2383.field_11177));
        assertTrue(TentToss.isTentBed(t.world.method_27983(), tent.room(0, 1, 0)));
        assertTrue(TentToss.isTentBed(t.world.method_27983(), tent.room(0, 1, 1)));
        // The lower dropper starts with 64 of one meat and the upper with 64 of another.
        var lower = (class_2601) t.world.method_8321(tent.room(6, 1, 5));
        var upper = (class_2601) t.world.method_8321(tent.room(6, 2, 5));
        assertTrue(lower.method_5438(0).method_31574(class_1802.field_8046));
        assertEquals(64, lower.method_5438(0).method_7947());
        assertTrue(upper.method_5438(0).method_31574(class_1802.field_8726));
        assertEquals(64, upper.method_5438(0).method_7947());
        List<class_1534> paintings = t.entities(class_1534.class);
        assertEquals(1, paintings.size());
        // The only painting hangs at room(-6, 2, -2) and carries the tag that marks room defaults.
        assertEquals(tent.room(-6, 2, -2), paintings.get(0).method_24515());
        assertTrue(paintings.get(0).method_5752().contains("magic_tent_default"));
        List<class_1531> stands = t.entities(class_1531.class);
        assertEquals(4, stands.size());
        // Four stands at x 0 to 3 along z 6, each with every equipment slot filled.
        for (int x = 0; x <= 3; x++) {
            class_2338 slot = tent.room(x, 1, 6);
            class_1531 stand = stands.stream().filter(s -> s.method_24515().equals(slot)).findFirst().orElseThrow();
            for (class_1304 armour : class_1304.values()) assertFalse(stand.getEquippedStack(armour).method_7960());
        }

        // Protection and unclickable marks, and the world as it was before, kept for the fold
        assertTrue(TentToss.isProtected(t.world, tent.local(-1, 0, 0)));
        assertTrue(TentToss.isProtected(t.world, tent.room(0, 1, -7)));
        assertTrue(TentToss.isProtected(t.world, tent.room(0, 1, 0)));
        assertTrue(TentToss.isUnclickable(t.world, tent.local(0, 2, 0)));
        assertTrue(TentToss.isUnclickable(t.world, tent.local(0, 0, -1)));
        // restoreCapturedWorld puts the earlier blocks back and returns true, which is why it runs
        // last: the tent's banner is gone and the ground below the base is still stone brick.
        assertTrue(TentToss.restoreCapturedWorld(t.world, tent.base()));
        assertSame(class_2246.field_10124, t.block(tent.local(0, 0, -1)));
        assertSame(class_2246.field_10056, t.block(tent.local(0, -1, 0)));
    }

    @Test
    void landingOnAnEntityBuildsAtThatEntitysBlock() {
        TentWorld t = new TentWorld();
        class_1531 stand = new class_1531(t.world, 0.5, 64, 2.5);
        t.world.method_8649(stand);
        // A flat throw due south meets the armor stand two blocks ahead before the ground; 20
        // ticks are enough for it to land.
        t.player.setPitch(0F);
        t.player.method_36456(0F);
        TentToss.TentToss_ITEM.method_7836(t.world, t.player, class_1268.MAIN_HAND);
        for (int i = 0; i < 20; i++) t.tick();
        // The tent is built at the stand's own block rather than above it.
        assertEquals(stand.method_24515(), t.surfaceTent().base());
    }

    @Test
    void theFrontFacesTheThrowerFromEverySide() {
        // Parallel arrays: for each yaw, the front facing the thrower and the room banner rotation
        // that goes with it.
        float[] yaws = { 0F, 180F, 90F, 270F };
        class_2350[] fronts = { class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039 };
        int[] rotations = { 8, 0, 12, 4 };
        for (int i = 0; i < yaws.length; i++) {
            TentWorld t = new TentWorld();
            TentWorld.Tent tent = t.throwAndLand(yaws[i]);
            assertEquals(fronts[i], tent.front());
            assertEquals(rotations[i], t.world.method_8320(tent.room(0, 1, -7)).method_11654(class_2215.field_9924));
            var button = t.world.method_8320(tent.local(1, 1, -2));
            assertSame(class_2246.field_23864, button.method_26204(), "the blackstone button is at the front of the right wall");
            // In every direction the blackstone button faces the tent's front.
            assertEquals(fronts[i], button.method_11654(class_2383.field_11177));
        }
    }
}
