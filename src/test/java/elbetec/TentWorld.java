package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;

import elbetec.entity.TentTossEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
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
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) world.method_8501(new class_2338(x, 63, z), class_2246.field_10056.method_9564());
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

    void tick() {
        server.method_3748(() -> true);
    }

    <T extends class_1297> List<T> entities(Class<T> type) {
        return world.method_8390(type, new class_238(-100, -100, -100, 100, 100, 100), e -> true);
    }

    /** The one tent standing on the ground, found by its banner. */
    Tent surfaceTent() {
        List<class_2338> banners = new ArrayList<>();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                if (block(new class_2338(x, 64, z)) == class_2246.field_10154) banners.add(new class_2338(x, 64, z));
            }
        }
        if (banners.size() != 1) fail("expected one surface banner, found " + banners);
        class_2338 banner = banners.get(0);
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
