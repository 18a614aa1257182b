/*
 * Client-only setup that registers a renderer for the thrown tent entity type and logs a message
 * once registration has run.
 */
package elbetec;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_953;

/**
 * The annotation marks this initializer as client-side only.
 */
@Environment(EnvType.CLIENT)
public class TentTossClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Render the thrown tent entity as a flying item
        EntityRendererRegistry.register(TentToss.TentToss_ENTITY_TYPE, class_953::new);

        TentToss.LOGGER.info("Tent Toss Mod Client Initializer loaded.");
    }
}
