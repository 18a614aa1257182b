/*
 * Tests how a thrown tent guards itself. Its blocks refuse to break, damage is undone on the next
 * tick, drops next to damage are discarded and clicks on the shell are refused unless the held
 * item places something. Breaking a room dropper sets a global flag that keeps default meat out of
 * blueprints and fresh tents. An armor stand loses its protection when a player attacks it.
 */
package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2601;
import net.minecraft.class_3222;

/** Tent protection, repair and the interaction rules. */
class ProtectionTest {
    /**
     * The drop is centred on the block so its block position is pos.
     */
    private static class_1542 dropAt(TentWorld t, class_2338 pos) {
        class_1542 drop = new class_1542(t.world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, new class_1799(class_1802.field_8046));
        t.world.method_8649(drop);
        return drop;
    }

    @Test
    void protectedTentBlocksDoNotBreak() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        // method_14266 reports whether the break went ahead: false for tent wool, which stays, and
        // true for plain ground, which becomes field_10124.
        assertFalse(t.player.field_13974.method_14266(tent.local(-1, 0, 0)));
        assertSame(class_2246.field_10446, t.block(tent.local(-1, 0, 0)));
        assertTrue(t.player.field_13974.method_14266(new class_2338(10, 63, 10)));
        assertSame(class_2246.field_10124, t.block(new class_2338(10, 63, 10)));
    }

    @Test
    void breakingADropperRemovesTheDefaultMeatsForGood() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        // Room droppers can be broken, and the default meat inside them is not dropped.
        assertTrue(t.player.field_13974.method_14266(tent.room(6, 1, 5)));
        assertEquals(List.of(), t.drops(class_1802.field_8046));
        // The flag lives in the "globals" storage; orElse(false) makes a missing key count as not
        // set.
        assertTrue(t.storage("globals").method_10577("default_meats_removed").orElse(false));

        // The fold after the break records the dropper without the meat.
        t.use(tent.local(1, 1, -2));
        t.tick();
        String blueprint = t.storage("blueprints").toString();
        assertTrue(blueprint.contains("minecraft:dropper"));
        assertFalse(blueprint.contains("minecraft:chicken"), "the blueprint leaves the default meats out");

        // A second player throws a fresh tent, which must also start with empty droppers once the
        // flag is set.
        class_3222 other = t.server.addPlayer(t.world, 0.5, 64, 0.5);
        other.method_36456(0F);
        other.setPitch(30F);
        TentToss.TentToss_ITEM.method_7836(t.world, other, class_1268.MAIN_HAND);
        // Ten ticks let the tent land.
        for (int i = 0; i < 10; i++) t.tick();
        TentWorld.Tent fresh = t.surfaceTent();
        // Both droppers, at Y 1 and 2, must be empty in every slot.
        for (int y = 1; y <= 2; y++) {
            class_2601 dropper = (class_2601) t.world.method_8321(fresh.room(6, y, 5));
            for (int i = 0; i < dropper.method_5439(); i++) assertTrue(dropper.method_5438(i).method_7960());
        }
    }

    @Test
    void damagedTentBlocksAreRepairedOnTheNextTick() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        // The drop sits next to the damaged spot and is expected to be removed during the same
        // tick's repair.
        class_1542 nearby = dropAt(t, tent.local(-2, 0, 1));
        // Fire beside the wall, a missing wall block and fire in place of the ridge are all
        // handled in one tick.
        t.world.method_8501(tent.local(-2, 0, 0), class_2246.field_10036.method_9564());
        t.world.method_8501(tent.local(-1, 0, 0), class_2246.field_10124.method_9564());
        t.world.method_8501(tent.local(0, 2, 0), class_2246.field_10036.method_9564());
        t.tick();
        assertSame(class_2246.field_10446, t.block(tent.local(-1, 0, 0)));
        assertSame(class_2246.field_10446, t.block(tent.local(0, 2, 0)));
        assertSame(class_2246.field_10124, t.block(tent.local(-2, 0, 0)), "the fire next to it is put out");
        assertTrue(nearby.method_31481());
    }

    @Test
    void dropsAppearingNextToDamageAreDiscarded() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        // While the tent is whole, drops beside it are left alone; once the wall block at local(1,
        // 0, 0) is removed, a drop two blocks past it is discarded on spawn.
        assertFalse(dropAt(t, tent.local(-2, 0, 0)).method_31481(), "a drop next to an intact tent stays");
        t.world.method_8501(tent.local(1, 0, 0), class_2246.field_10124.method_9564());
        assertTrue(dropAt(t, tent.local(3, 0, 0)).method_31481());
    }

    @Test
    void theShellRefusesClicksExceptForPlacing() {
        TentWorld t = new TentWorld();
        TentWorld.Tent tent = t.throwAndLand(0F);
        class_2338 wool = tent.local(-1, 1, 0);
        class_2338 banner = tent.local(0, 0, -1);
        class_2338 outside = new class_2338(10, 64, 10);
        t.world.method_8501(outside, class_2246.field_10446.method_9564());

        // With an empty hand, clicks on tent wool and on the tent banner give field_5814, while a
        // plain wool block outside gives field_5811.
        t.player.setStackInHand(class_1268.MAIN_HAND, class_1799.field_8037);
        assertSame(class_1269.field_5814, t.use(wool));
        assertSame(class_1269.field_5814, t.use(banner));
        assertSame(class_1269.field_5811, t.use(outside));
        t.player.setStackInHand(class_1268.MAIN_HAND, new class_1799(class_1802.field_8046));
        // Holding an item that places nothing is still refused.
        assertSame(class_1269.field_5814, t.use(wool));
        // The block item is built directly rather than taken from the registry.
        class_1792 blockItem = new class_1747(class_2246.field_10504, new class_1792.class_1793());
        // Each of these items gives field_5811 on tent wool, so using it can go ahead.
        for (class_1792 placing : List.of(blockItem, class_1802.field_8892, class_1802.field_8694, class_1802.field_8143, class_1802.field_28408)) {
            t.player.setStackInHand(class_1268.MAIN_HAND, new class_1799(placing));
            assertSame(class_1269.field_5811, t.use(wool), placing + " passes");
        }
    }

    @Test
    void attackingAnArmorStandDropsItsProtection() {
        TentWorld t = new TentWorld();
        // The stand is made invulnerable and given the protection tag outside any tent, so the
        // attack alone has to strip both.
        class_1531 stand = new class_1531(t.world, 5.5, 64, 5.5);
        stand.method_5684(true);
        stand.method_5780("magic_tent_protected");
        t.world.method_8649(stand);
        t.player.method_7324(stand);
        assertFalse(stand.isInvulnerable());
        assertFalse(stand.method_5752().contains("magic_tent_protected"));
        assertTrue(stand.method_31481(), "the attack goes ahead and breaks the stand");
    }
}
