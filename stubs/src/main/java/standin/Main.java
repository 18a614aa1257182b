package standin;

import elbetec.TentToss;
import elbetec.entity.TentTossEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in example: loads the mod, starts a server with an overworld and one player holding the tent, lets the
 * player throw it, ticks until the tent is gone, prints what stands where it landed, and stops the server.
 */
public final class Main {
    private Main() { }

    public static void main(String[] args) {
        Launcher.load();
        // This stub server is built with no arguments, unlike the game's abstract MinecraftServer,
        // whose subclasses need storage and registries; addPlayer is not a game method either.
        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.method_30002();
        for (int x = -24; x < 24; x++) {
            for (int z = -24; z < 24; z++) world.method_8501(new class_2338(x, 63, z), class_2246.field_10056.method_9564());
        }
        class_3222 player = server.addPlayer(world, 0.5, 64, 0.5);
        player.setStackInHand(class_1268.MAIN_HAND, new class_1799(TentToss.TentToss_ITEM, 16));
        player.method_36456(0F);
        player.setPitch(30F);
        TentToss.TentToss_ITEM.method_7836(world, player, class_1268.MAIN_HAND);
        System.out.printf("The player at (0.5, 64, 0.5) looks south and throws the tent; %d left in hand.%n",
            player.method_5998(class_1268.MAIN_HAND).method_7947());
        int ticks = 0;
        while (ticks < 200 && world.getEntities().stream().anyMatch(e -> e instanceof TentTossEntity && !e.method_31481())) {
            server.method_3748(() -> true);
            ticks++;
        }
        System.out.println("The tent landed after " + ticks + " ticks.");
        printBanners(world, "Surface banner", 64, 70);
        printBanners(world, "Room banner", world.method_31607(), world.method_31607() + 8);
        server.method_3747(true);
    }

    private static void printBanners(class_3218 world, String label, int minY, int maxY) {
        for (int y = minY; y <= maxY; y++) {
            for (int x = -32; x <= 32; x++) {
                for (int z = -32; z <= 32; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (!world.method_8320(pos).method_27852(class_2246.field_10154)) continue;
                    System.out.println(label + " at " + pos + ", rotation " + world.method_8320(pos).method_11654(class_2215.field_9924)
                        + ", protected " + TentToss.isProtected(world, pos) + ", floor below at Y " + (y - 1));
                }
            }
        }
    }
}
