package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's DataCommandStorage (class_4565): a server's compounds by id. */
public class class_4565 {
    private final Map<class_2960, class_2487> storage = new HashMap<>();

    /** The stored compound, or an empty one when nothing is stored under id. */
    public class_2487 method_22546(class_2960 id) { return storage.getOrDefault(id, new class_2487()); }

    public void method_22547(class_2960 id, class_2487 nbt) { storage.put(id, nbt); }
}
