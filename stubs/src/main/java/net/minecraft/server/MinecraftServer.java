package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1535;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_4565;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

/**
 * Stand-in for the game's MinecraftServer: its worlds, players, command storage and loaded registries. A tick ticks
 * every entity of every world, then fires END_SERVER_TICK; stopping fires SERVER_STOPPED.
 */
public class MinecraftServer {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.WORLD, class_2960.method_60655("minecraft", "overworld"));
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_4565 dataCommandStorage = new class_4565();
    private final class_5455 registryManager = new class_5455();

    /** A server with an overworld whose bottom is Y -64, and two painting variants. */
    public MinecraftServer() {
        class_2378<class_1535> paintings = new class_2378<>();
        paintings.add(class_2960.method_60655("minecraft", "sunset"), new class_1535(2, 1));
        paintings.add(class_2960.method_60655("minecraft", "kebab"), new class_1535(1, 1));
        registryManager.put(class_7924.field_41209, paintings);
        createWorld(OVERWORLD, -64);
    }

    public class_3218 createWorld(class_5321<class_1937> key, int bottomY) {
        class_3218 world = new class_3218(this, key, bottomY);
        worlds.put(key, world);
        return world;
    }

    /** A player joins in the given world. */
    public class_3222 addPlayer(class_3218 world, double x, double y, double z) {
        class_3222 player = new class_3222(this, world);
        player.method_5814(x, y, z);
        world.getEntities().add(player);
        playerManager.method_14571().add(player);
        return player;
    }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3218 method_30002() { return worlds.get(OVERWORLD); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3324 method_3760() { return playerManager; }

    public class_4565 method_22827() { return dataCommandStorage; }

    public class_5455 getRegistryManager() { return registryManager; }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // Ticks only entities and fires only END_SERVER_TICK; the game ticks whole worlds and
        // fires START_SERVER_TICK first.
        for (class_3218 world : worlds.values()) world.tickEntities();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void method_3747(boolean waitForShutdown) {
        // Only SERVER_STOPPED fires, and nothing is saved; the game fires SERVER_STOPPING first,
        // then saves and closes its worlds.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
