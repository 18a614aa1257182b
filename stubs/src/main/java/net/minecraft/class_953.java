package net.minecraft;

/** Stand-in for the game's FlyingItemEntityRenderer (class_953): draws a thrown entity as its item. There is no renderer here to draw with. */
public class class_953<T extends class_1297> {
    public class_953(class_5618 context) { }
}
