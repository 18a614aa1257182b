package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the game's ServerPlayerEntity (class_3222): a player on the server, with a respawn point. */
public class class_3222 extends class_1657 {
    public final class_3225 field_13974;
    private class_10766 respawn;

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.field_13974 = new class_3225(this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /** Stores the respawn point (the game's sleeping sets it this way); null clears it. */
    public void setSpawnPoint(class_10766 respawn, boolean sendMessage) { this.respawn = respawn; }

    public class_10766 getRespawn() { return respawn; }

    /** Stand-in for ServerPlayerEntity.Respawn (class_10766): where the player comes back. */
    public record class_10766(class_5321<class_1937> comp_3683, class_2338 comp_3684, float angle, boolean forced) {
    }
}
