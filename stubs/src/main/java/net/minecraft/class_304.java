// Stand-in for the game's KeyBinding and its Category: a key code and the presses not yet read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	/** The bindings registered with the game. */
	public static final List<class_304> ALL = new ArrayList<>();

	public final String translationKey;
	public final int code;
	public final class_11900 category;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category, int order) {
		this.translationKey = translationKey;
		this.code = code;
		this.category = category;
	}

	/** wasPressed: true once for each press. */
	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	/** A key goes down, by its GLFW code. */
	public static void press(int code) {
		ALL.stream().filter(k -> k.code == code).forEach(k -> k.timesPressed++);
	}

	public record class_11900(class_2960 id) {
		/** create */
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}

		public String translationKey() {
			return "key.category." + id.namespace() + "." + id.path();
		}
	}
}
