package net.minecraft;

/** Stand-in for the game's Identifier (class_2960): a namespace and a path, written "namespace:path". */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        // Throws IllegalArgumentException here; the game throws its own
        // InvalidIdentifierException.
        if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Invalid id " + namespace + ":" + path);
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path" (namespace "minecraft" when absent); null when the text is no valid id. */
    public static class_2960 method_12829(String id) {
        if (id == null) return null;
        int colon = id.indexOf(':');
        // Text that starts with a colon keeps an empty namespace here, where the game uses
        // minecraft.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = colon < 0 ? id : id.substring(colon + 1);
        return valid(namespace, false) && valid(path, true) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String s, boolean path) {
        for (char c : s.toCharArray()) {
            boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.' || (path && c == '/');
            if (!ok) return false;
        }
        return true;
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }
}
