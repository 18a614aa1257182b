package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/** Stand-in for the game's ServerWorld (class_3218): a world on the server, whose spawns fire ENTITY_LOAD. */
public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey, int bottomY) {
        super(server, registryKey, bottomY, false);
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** The game sends particles to the players near by and counts them; the stand-in has no clients, so none. */
    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }
}
