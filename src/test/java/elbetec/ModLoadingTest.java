/*
 * Boots the mod as the loader would and checks what its entrypoints register. That covers the item
 * and entity under one id, the item's place in the tools group and the client renderer. It also
 * checks that the banner accessor mixin was woven into the game class.
 */
package elbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import elbetec.mixin.BannerBlockEntityAccessor;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2573;
import net.minecraft.class_2960;
import net.minecraft.class_5618;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_953;
import standin.Launcher;

/** The mod as the loader starts it: fabric.mod.json entrypoints, and the mixins applied by the agent. */
class ModLoadingTest {
    @BeforeAll
    static void load() {
        // Runs the entrypoints and mixins before any test; later Launcher.load calls from
        // TentWorld rely on this too.
        Launcher.load();
    }

    @Test
    void mainEntrypointRegistersItemEntityAndToolsEntry() {
        // The item and the entity type share one id, so one lookup checks both registries.
        class_2960 id = class_2960.method_60655("tent-toss-o47eb5j3", "elbetec");
        class_1792 item = class_7923.field_41178.method_63535(id);
        assertSame(TentToss.TentToss_ITEM, item);
        assertEquals(16, item.getMaxCount());
        assertSame(TentToss.TentToss_ENTITY_TYPE, class_7923.field_41177.method_63535(id));

        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        // Firing the group event with a fresh entries list shows what the mod's listener adds to
        // that group.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(entries);
        assertTrue(entries.getDisplayStacks().stream().anyMatch(s -> s.method_31574(item)));
    }

    @Test
    void clientEntrypointRegistersFlyingItemRenderer() {
        assertInstanceOf(class_953.class, EntityRendererRegistry.get(TentToss.TentToss_ENTITY_TYPE).create(new class_5618()));
    }

    @Test
    void bannerAccessorMixinIsApplied() {
        // The accessor interface shows up on the class only if the mixin was applied.
        assertTrue(BannerBlockEntityAccessor.class.isAssignableFrom(class_2573.class));
    }
}
