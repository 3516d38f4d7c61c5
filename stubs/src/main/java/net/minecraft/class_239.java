// Stand-in for the game's HitResult, with its Type.
package net.minecraft;

public class class_239 {
	private final class_240 type;

	public class_239(class_240 type) {
		this.type = type;
	}

	/** getType */
	public class_240 method_17783() { return type; }

	public enum class_240 {
		/** MISS */
		field_1333,
		/** BLOCK */
		field_1332,
		/** ENTITY */
		field_1331
	}
}
