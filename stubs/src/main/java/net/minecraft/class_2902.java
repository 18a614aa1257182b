package net.minecraft;

/** Stand-in for the game's Heightmap (class_2902); only its Type (class_2903) is used. */
public class class_2902 {
    /** Stand-in for Heightmap.Type. */
    public enum class_2903 {
        field_13202
    }
}
