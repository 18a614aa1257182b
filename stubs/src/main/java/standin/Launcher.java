package standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1802;
import net.minecraft.class_2246;

/**
 * Stand-in for Fabric Loader's start: reads every fabric.mod.json on the class path, creates each "main" entrypoint
 * and calls onInitialize(), then each "client" entrypoint and calls onInitializeClient(). Mods load once per JVM.
 */
public final class Launcher {
    private static boolean loaded;

    private Launcher() { }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        // The game's bootstrap: blocks and items are registered before any mod runs
        class_2246.field_10124.getClass();
        class_1802.field_8046.getClass();
        try {
            List<JsonObject> mods = modJsons();
            for (JsonObject mod : mods) {
                for (String name : entrypoints(mod, "main")) {
                    ((ModInitializer) newInstance(name)).onInitialize();
                }
            }
            for (JsonObject mod : mods) {
                for (String name : entrypoints(mod, "client")) {
                    ((ClientModInitializer) newInstance(name)).onInitializeClient();
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Loading mods failed", e);
        }
    }

    static List<JsonObject> modJsons() throws java.io.IOException {
        List<JsonObject> mods = new ArrayList<>();
        // Only fabric.mod.json files visible to the system class loader are read, and unlike
        // Fabric Loader nothing checks their schema version, id or dependencies.
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new Gson().fromJson(reader, JsonObject.class));
            }
        }
        return mods;
    }

    static List<String> names(JsonObject mod, String member) {
        List<String> names = new ArrayList<>();
        JsonElement element = mod.get(member);
        if (element instanceof JsonArray array) {
            // Each entrypoint must be a plain class-name string here, whereas Fabric Loader also
            // accepts objects with "adapter" and "value", which getAsString rejects.
            for (JsonElement e : array) names.add(e.getAsString());
        }
        return names;
    }

    private static List<String> entrypoints(JsonObject mod, String side) {
        JsonElement entrypoints = mod.get("entrypoints");
        return entrypoints instanceof JsonObject object ? names(object, side) : List.of();
    }

    private static Object newInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
