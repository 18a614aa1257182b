package net.minecraft;

/** Stand-in for the game's ItemGroup (class_1761), a creative tab; only its Entries (class_7704) are used. */
public class class_1761 {
    /** Stand-in for ItemGroup.Entries: what a group lists. */
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }
}
