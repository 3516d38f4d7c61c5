// Stand-in for the game's SoundCategory.
package net.minecraft;

public enum class_3419 {
	/** PLAYERS */
	field_15248,
	/** BLOCKS */
	field_15245
}
