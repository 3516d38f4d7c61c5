// Stand-in for the game's EquipmentSlot.
package net.minecraft;

public enum class_1304 {
	/** MAINHAND */
	field_6173,
	/** CHEST */
	field_6174
}
