// Stand-in for the game's Block: here it has just one state.
package net.minecraft;

public class class_2248 {
	private final class_2680 state;

	public class_2248(String id, boolean replaceable) {
		state = new class_2680(class_2960.method_60655("minecraft", id), replaceable);
	}

	/** getDefaultState */
	public class_2680 method_9564() { return state; }
}
