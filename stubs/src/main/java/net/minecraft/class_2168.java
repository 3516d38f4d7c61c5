// Stand-in for the game's ServerCommandSource: who runs a command, at a permission level, and the feedback
// sent back.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
	private final class_12094 permissions;
	public final List<String> feedback = new ArrayList<>();

	public class_2168(int level) {
		permissions = class_12094.method_75027(level);
	}

	/** getPermissions */
	public class_12094 method_75037() { return permissions; }

	/** sendFeedback */
	public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
		feedback.add(message.get().getString());
	}
}
