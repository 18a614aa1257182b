/*
 * Covers folding a tent back into an item, the crimson button that resets every tent, and the
 * per-player blueprint. The blueprint is keyed by UUID in the "blueprints" storage and rebuilds
 * the room, turned to fit, on the next throw. Tests snapshot the blocks around a spot with
 * around() before throwing and compare after folding. fold() presses the tent's blackstone button
 * and ticks once, since the fold happens on the tick. The last test round-trips a blueprint
 * through its NBT form without a world.
 */
package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2601;
import net.minecraft.class_2680;

/** Folding a tent away, resetting all tents, and the player's blueprint. */
class FoldTest {
    /** The states around a tent and its room, to compare before and after. */
    private static Map<class_2338, class_2680> around(TentWorld t, class_2338 base) {
        // Takes the surface band (Y 62 to 68) and the room band (Y -64 to -55), 21 by 21 columns
        // around base; with base at Y 64 the offset y - 64 gives absolute Y.
        Map<class_2338, class_2680> states = new HashMap<>();
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                for (int y = 62; y <= 68; y++) states.put(base.method_10069(x, y - 64, z), t.world.method_8320(base.method_10069(x, y - 64, z)));
                for (int y = -64; y <= -55; y++) states.put(base.method_10069(x, y - 64, z), t.world.method_8320(base.method_10069(x, y - 64, z)));
            }
        }
        return states;
    }

    /**
     * local(1, 1, -2) is the blackstone button at the front of the right wall; the tick lets the
     * mod carry out the fold.
     */
    private static void fold(TentWorld t, TentWorld.Tent tent) {
        t.use(tent.local(1, 1, -2));
        t.tick();
    }

    @Test
    void foldingPutsTheWorldBackAndDropsOneTent() {
        TentWorld t = new TentWorld();
        // A block near the tent and one in the room area, both set before the throw, show that the
        // fold brings back what stood there and not just air.
        t.world.method_8501(new class_2338(-1, 64, 4), class_2246.field_10504.method_9564());
        t.world.method_8501(new class_2338(3, -60, 5), class_2246.field_9975.method_9564());
        Map<class_2338, class_2680> before = around(t, new class_2338(0, 64, 3));
        TentWorld.Tent tent = t.throwAndLand(0F);
        assertEquals(new class_2338(0, 64, 3), tent.base());
        // A loose item in the room must be gone after the fold, since exactly one drop, the tent
        // item, is expected.
        t.world.method_8649(new class_1542(t.world, 2.5, -62, 4.5, new class_1799(class_1802.field_8046)));
        fold(t, tent);

        assertEquals(before, around(t, tent.base()));
        assertEquals(List.of(), t.entities(class_1534.class));
        assertEquals(List.of(), t.entities(class_1531.class));
        List<class_1542> drops = t.entities(class_1542.class);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getStack().method_31574(TentToss.TentToss_ITEM));
        // The tent item drops at the button's position.
        assertEquals(tent.local(1, 1, -2), drops.get(0).method_24515());
        assertFalse(TentToss.isProtected(t.world, tent.local(-1, 0, 0)));
        assertFalse(TentToss.isUnclickable(t.world, tent.local(-1, 0, 0)));
        // The fold stores a blueprint under the player's UUID string.
        assertTrue(t.storage("blueprints").method_10541().contains(t.player.method_5667().toString()));
    }

    @Test
    void foldingATentWithoutSnapshotClearsItByHand() {
        TentWorld t = new TentWorld();
        class_2338 base = new class_2338(0, 64, 3);
        // No throw happens here, so the mod has no captured world for this base and has to clear
        // the tent block by block.
        TentWorld.Tent tent = new TentWorld.Tent(base, class_2350.field_11043);
        t.world.method_8501(tent.local(1, 1, -1), class_2246.field_10446.method_9564());
        t.world.method_8501(tent.local(0, 0, -1), class_2246.field_10154.method_9564().method_11657(class_2215.field_9924, 8));
        // The button is placed already pressed, so the tick alone sets off the fold.
        t.world.method_8501(tent.local(1, 1, -2), class_2246.field_23864.method_9564()
            .method_11657(class_2383.field_11177, class_2350.field_11043).method_11657(class_2269.field_10729, true));
        // A dropper holding 3 items in the room checks that its contents go into the blueprint.
        t.world.method_8501(tent.room(2, 1, 2), class_2246.field_10228.method_9564());
        ((class_2601) t.world.method_8321(tent.room(2, 1, 2))).method_5447(0, new class_1799(class_1802.field_8726, 3));
        t.world.method_8649(new class_1531(t.world, base.method_10263() + 3.5, -63, base.method_10260() + 0.5));
        t.tick();

        assertSame(class_2246.field_10124, t.block(tent.room(2, 1, 2)));
        // Cleared room cells become field_9987, at the floor centre and at (-8, 0, 8), one step
        // past the wool wall at 7.
        assertSame(class_2246.field_9987, t.block(tent.room(0, 0, 0)));
        assertSame(class_2246.field_9987, t.block(tent.room(-8, 0, 8)));
        assertSame(class_2246.field_10124, t.block(tent.local(0, 0, -1)));
        assertSame(class_2246.field_10124, t.block(tent.local(1, 1, -2)));
        assertEquals(List.of(), t.entities(class_1531.class));
        List<class_1542> drops = t.entities(class_1542.class);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getStack().method_31574(TentToss.TentToss_ITEM));
        // Even without a snapshot, the blueprint records the room as it stood, dropper included.
        assertTrue(t.storage("blueprints").toString().contains("minecraft:dropper"), "the blueprint keeps the room as it stood");
    }

    @Test
    void theBlueprintComesBackTurnedToTheNewFront() {
        TentWorld t = new TentWorld();
        TentWorld.Tent first = t.throwAndLand(0F);
        // method_10170 gives the tent's right, the +x axis of Tent.at, so the smoker faces along
        // the tent's +x.
        class_2350 right = first.front().method_10170();
        t.world.method_8501(first.room(2, 1, -3), class_2246.field_16334.method_9564().method_11657(class_2383.field_11177, right));
        ((class_2601) t.world.method_8321(first.room(6, 1, 5))).method_5447(4, new class_1799(class_1802.field_8743));
        class_1533 frame = new class_1533(t.world, first.room(4, 2, 6), first.front());
        frame.method_6933(new class_1799(class_1802.field_8892), false);
        t.world.method_8649(frame);
        // Of the four default stands at room(0..3, 1, 6), the one at x 1 is attacked and breaks,
        // so the blueprint should leave it out.
        class_1531 broken = t.entities(class_1531.class).stream().filter(s -> s.method_24515().equals(first.room(1, 1, 6))).findFirst().orElseThrow();
        t.player.method_7324(broken);
        assertTrue(broken.method_31481());
        // Removing the default painting checks that a taken-down default is not brought back.
        t.entities(class_1534.class).forEach(class_1297::method_31472);
        fold(t, first);
        // Dropped items from the fold are discarded so the next throw's checks see only new
        // entities.
        t.entities(class_1542.class).forEach(class_1297::method_31472);

        // Yaw 90 looks west, so the second tent's front is east; every saved position must come
        // back turned to this front.
        TentWorld.Tent second = t.throwAndLand(90F);
        assertEquals(class_2350.field_11034, second.front());
        class_2680 smoker = t.world.method_8320(second.room(2, 1, -3));
        assertSame(class_2246.field_16334, smoker.method_26204());
        // The smoker still faces the tent's right, now worked out from the east front.
        assertEquals(second.front().method_10170(), smoker.method_11654(class_2383.field_11177));
        class_2601 dropper = (class_2601) t.world.method_8321(second.room(6, 1, 5));
        assertTrue(dropper.method_5438(4).method_31574(class_1802.field_8743));
        assertTrue(dropper.method_5438(0).method_31574(class_1802.field_8046));
        List<class_1533> frames = t.entities(class_1533.class);
        assertEquals(1, frames.size());
        assertEquals(second.room(4, 2, 6), frames.get(0).method_24515());
        assertEquals(second.front(), frames.get(0).method_5735());
        assertTrue(frames.get(0).method_6940().method_31574(class_1802.field_8892));
        List<class_1531> stands = t.entities(class_1531.class);
        // Three stands: the four defaults less the one broken before the fold.
        assertEquals(3, stands.size());
        assertTrue(stands.stream().noneMatch(s -> s.method_24515().equals(second.room(1, 1, 6))));
        assertEquals(List.of(), t.entities(class_1534.class), "the default painting, taken down, stays down");
    }

    @Test
    void theCrimsonButtonResetsEveryTent() {
        TentWorld t = new TentWorld();
        Map<class_2338, class_2680> beforeA = around(t, new class_2338(0, 64, 3));
        Map<class_2338, class_2680> beforeB = around(t, new class_2338(20, 64, 3));
        TentWorld.Tent a = t.throwAndLand(0F);
        fold(t, a);
        // The first tent is folded and thrown again so a blueprint exists for the reset to clear.
        a = t.throwAndLand(0F);
        // Moving 20 blocks east makes the second throw land at base (20, 64, 3), clear of tent a.
        t.moveTo(20.5, 0.5);
        TentWorld.Tent b = t.throwAndLand(0F);
        assertEquals(new class_2338(20, 64, 3), b.base());
        t.entities(class_1542.class).forEach(class_1297::method_31472);

        // The player walks back near tent a before pressing its crimson button at local(0, 1, 2).
        t.moveTo(0.5, 7.5);
        t.use(a.local(0, 1, 2));
        t.tick();
        assertEquals(beforeA, around(t, a.base()));
        assertEquals(beforeB, around(t, b.base()));
        // Only one tent item is expected on the ground after the reset.
        assertEquals(1, t.drops(TentToss.TentToss_ITEM).size());
        assertEquals(0, t.storage("blueprints").method_10541().size());
        assertFalse(TentToss.isTentBed(t.world.method_27983(), b.room(0, 1, 0)));
        assertFalse(TentToss.isProtected(t.world, b.local(-1, 0, 0)));
        assertFalse(TentToss.isUnclickable(t.world, a.local(-1, 0, 0)));
    }

    @Test
    void stoppingTheServerWritesBlueprintsHeldInMemory() {
        TentWorld t = new TentWorld();
        fold(t, t.throwAndLand(0F));
        t.server.method_22827().method_22547(net.minecraft.class_2960.method_60655(TentToss.MOD_ID, "blueprints"), new class_2487());
        t.server.method_3747(true);
        assertTrue(t.storage("blueprints").method_10541().contains(t.player.method_5667().toString()));
    }

    @Test
    void blueprintsSurviveTheirNbtFormAndBadEntriesAreSkipped() {
        TentToss.PlayerBlueprintState state = new TentToss.PlayerBlueprintState();
        TentToss.PlayerBlueprint bp = new TentToss.PlayerBlueprint();
        bp.front = class_2350.field_11039;
        TentToss.CustomEntry entry = new TentToss.CustomEntry();
        entry.dx = 2; entry.dy = 1; entry.dz = -3; entry.id = "minecraft:dropper";
        entry.props.put("facing", "west");
        TentToss.InvStack stack = new TentToss.InvStack();
        stack.slot = 4; stack.id = "minecraft:iron_helmet"; stack.count = 1;
        entry.inv.add(stack);
        bp.top.add(entry);
        TentToss.DecoEntry deco = new TentToss.DecoEntry();
        deco.dx = 4; deco.dy = 2; deco.dz = 6; deco.type = "item_frame"; deco.facing = "west";
        deco.itemId = "minecraft:painting"; deco.itemCount = 1; deco.rotation = 3;
        bp.decorBottom.add(deco);
        UUID id = UUID.randomUUID();
        state.playerMap.put(id, bp);

        class_2487 nbt = state.toNbtCompound();
        class_2499 players = nbt.method_10554("players").orElseThrow();
        // One entry has an unparseable uuid and the other is empty; fromNbt has to skip both
        // without failing.
        class_2487 bad = new class_2487();
        bad.method_10582("uuid", "not-a-uuid");
        players.add(bad);
        players.add(new class_2487());
        TentToss.PlayerBlueprintState read = TentToss.PlayerBlueprintState.fromNbt(nbt);

        // Only the well-formed entry survives the read.
        assertEquals(1, read.playerMap.size());
        TentToss.PlayerBlueprint back = read.playerMap.get(id);
        assertEquals(class_2350.field_11039, back.front);
        TentToss.CustomEntry e = back.top.get(0);
        assertEquals(List.of(2, 1, -3, "minecraft:dropper", Map.of("facing", "west")), List.of(e.dx, e.dy, e.dz, e.id, e.props));
        assertEquals(List.of(4, "minecraft:iron_helmet", 1), List.of(e.inv.get(0).slot, e.inv.get(0).id, e.inv.get(0).count));
        // beTag was never set, so it reads back as null.
        assertNull(e.beTag);
        TentToss.DecoEntry d = back.decorBottom.get(0);
        assertEquals(List.of(4, 2, 6, "item_frame", "west", "minecraft:painting", 1, 3),
            List.of(d.dx, d.dy, d.dz, d.type, d.facing, d.itemId, d.itemCount, d.rotation));
    }
}
