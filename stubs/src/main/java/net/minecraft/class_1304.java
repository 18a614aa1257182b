package net.minecraft;

/** Stand-in for the game's EquipmentSlot (class_1304): the armour slots. */
public enum class_1304 {
    field_6169, field_6174, field_6172, field_6166
}
