package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's World (class_1937): blocks in a sparse map (air where unset), their block entities, and a
 * list of entities.
 */
public abstract class class_1937 {
    public final boolean field_9236;
    public final Random random = new Random(0);
    private final MinecraftServer server;
    private final class_5321<class_1937> registryKey;
    private final int bottomY;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> registryKey, int bottomY, boolean isClient) {
        this.server = server;
        this.registryKey = registryKey;
        this.bottomY = bottomY;
        this.field_9236 = isClient;
    }

    public MinecraftServer method_8503() { return server; }

    public class_5321<class_1937> method_27983() { return registryKey; }

    public class_5455 method_30349() { return server.getRegistryManager(); }

    public int method_31607() { return bottomY; }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /** Sets the state; a block entity is made or dropped with the block. False when the state was already there. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(pos);
            class_2586 created = class_2246.createBlockEntity(pos, state);
            if (created != null) blockEntities.put(pos, created);
        }
        return true;
    }

    /** One above the highest non-air block of the column, or the bottom when the column is empty. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = bottomY;
        for (class_2338 pos : blocks.keySet()) {
            if (pos.method_10263() == x && pos.method_10260() == z) top = Math.max(top, pos.method_10264() + 1);
        }
        return top;
    }

    /** The entities not removed, of the class, whose box meets the given box. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity.method_31481() || !type.isInstance(entity)) continue;
            T typed = type.cast(entity);
            if (entity.method_5829().method_994(box) && predicate.test(typed)) found.add(typed);
        }
        return found;
    }

    public boolean method_8649(class_1297 entity) {
        addEntity(entity);
        return true;
    }

    void addEntity(class_1297 entity) { entities.add(entity); }

    void removeEntity(class_1297 entity) { entities.remove(entity); }

    /** Every entity, removed ones included until the next tick clears them out. */
    public List<class_1297> getEntities() { return entities; }

    /** Ticks each entity that is not removed, then forgets the removed ones. */
    public void tickEntities() {
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) entity.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    /** The game sends the sound to the players near by; the stand-in has no clients to play it. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { }
}
