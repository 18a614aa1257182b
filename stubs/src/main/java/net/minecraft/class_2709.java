package net.minecraft;

/** Stand-in for the game's PositionFlag (class_2709): which teleport values are relative. */
public enum class_2709 {
    X, Y, Z, Y_ROT, X_ROT
}
