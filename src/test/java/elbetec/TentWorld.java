package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import elbetec.entity.TentTossEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import standin.Launcher;

/**
 * Test helper: a stand-in server with the mod loaded through the launcher, a world of its own (the mod keeps its
 * state per dimension), a stone brick ground at Y 63 and a player holding 16 tents.
 */
final class TentWorld {
    private static int worlds;
    final MinecraftServer server;
    final class_3218 world;
    final class_3222 player;

    TentWorld() {
        Launcher.load();
        server = new MinecraftServer();
        world = server.createWorld(class_5321.method_29179(class_7924.WORLD, class_2960.method_60655("test", "world_" + worlds++)), -64);
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) world.method_8501(new class_2338(x, 63, z), class_2246.field_10056.method_9564());
        }
        player = server.addPlayer(world, 0.5, 64, 0.5);
        player.setStackInHand(class_1268.MAIN_HAND, new class_1799(TentToss.TentToss_ITEM, 16));
    }

    /** The player looks along yaw (0 south, 90 west, 180 north, 270 east) and 30 degrees down, and uses the item. */
    void throwTent(float yaw) {
        player.method_36456(yaw);
        player.setPitch(30F);
        TentToss.TentToss_ITEM.method_7836(world, player, class_1268.MAIN_HAND);
    }

    /** Throws and ticks until the tent has landed; returns the tent found at the surface. */
    Tent throwAndLand(float yaw) {
        throwTent(yaw);
        for (int i = 0; i < 100 && !entities(TentTossEntity.class).isEmpty(); i++) tick();
        assertEquals(List.of(), entities(TentTossEntity.class), "the thrown tent is gone");
        return surfaceTent();
    }

    /** The player moves to (x, 64, z). */
    void moveTo(double x, double z) {
        player.method_48105(world, x, 64, z, Set.of(), player.method_36454(), player.method_36455(), false);
    }

    /** The player uses the block at pos with what the main hand holds, as clicking a button does. */
    class_1269 use(class_2338 pos) {
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        return player.field_13974.method_14262(player, world, player.method_5998(class_1268.MAIN_HAND), class_1268.MAIN_HAND, hit);
    }

    /** The dropped stacks of the item lying in the world. */
    List<class_1542> drops(class_1792 item) {
        return entities(class_1542.class).stream().filter(e -> e.getStack().method_31574(item)).toList();
    }

    class_2487 storage(String path) {
        return server.method_22827().method_22546(class_2960.method_60655(TentToss.MOD_ID, path));
    }

    void tick() {
        server.method_3748(() -> true);
    }

    <T extends class_1297> List<T> entities(Class<T> type) {
        return world.method_8390(type, new class_238(-100, -100, -100, 100, 100, 100), e -> true);
    }

    /** The tent standing on the ground nearest the player, found by its banner. */
    Tent surfaceTent() {
        List<class_2338> banners = new ArrayList<>();
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                if (block(new class_2338(x, 64, z)) == class_2246.field_10154) banners.add(new class_2338(x, 64, z));
            }
        }
        if (banners.isEmpty()) fail("no tent banner on the ground");
        class_2338 banner = banners.stream().min(Comparator.comparingDouble(b -> Math.abs(b.method_10263() - player.method_23317())
            + Math.abs(b.method_10260() - player.method_23321()))).orElseThrow();
        class_2350 front = switch (world.method_8320(banner).method_11654(class_2215.field_9924)) {
            case 0 -> class_2350.field_11035;
            case 4 -> class_2350.field_11039;
            case 8 -> class_2350.field_11043;
            case 12 -> class_2350.field_11034;
            default -> throw new AssertionError("banner rotation");
        };
        return new Tent(banner.method_10093(front.method_10153()), front);
    }

    class_2248 block(class_2338 pos) {
        return world.method_8320(pos).method_26204();
    }

    /** A tent: its base (the block above the hit) and its front; local -z points to the front, +x to its right. */
    record Tent(class_2338 base, class_2350 front) {
        class_2338 local(int dx, int dy, int dz) {
            return at(base, dx, dy, dz);
        }

        /** A spot in the room, measured from the room's floor centre at Y -64. */
        class_2338 room(int dx, int dy, int dz) {
            return at(new class_2338(base.method_10263(), -64, base.method_10260()), dx, dy, dz);
        }

        private class_2338 at(class_2338 origin, int dx, int dy, int dz) {
            return origin.method_10079(front.method_10170(), dx).method_10086(dy).method_10079(front, -dz);
        }
    }
}
