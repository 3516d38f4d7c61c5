// Stand-in for the game's InputUtil: its Type.
package net.minecraft;

public final class class_3675 {
	public enum class_307 {
		/** KEYSYM */
		field_1668
	}
}
