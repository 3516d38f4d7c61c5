// Stand-in for the game's ServerPlayerEntity (with PlayerEntity's members). In the one-JVM host it is the
// client's player too.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1309 {
	public class_3244 field_13987;
	private final class_1796 cooldowns = new class_1796();
	/** Messages sent to the player; action-bar ones are marked. */
	public final List<String> messages = new ArrayList<>();

	public class_3222(class_3218 world) {
		super(world);
		name = "Player";
	}

	public class_3218 method_51469() { return world; }
	public class_1796 method_7357() { return cooldowns; }

	/** sendMessage */
	public void method_7353(class_2561 text, boolean overlay) {
		messages.add((overlay ? "[action bar] " : "") + text.getString());
	}

	@Override
	public void tick() {
		cooldowns.tick();
	}
}
