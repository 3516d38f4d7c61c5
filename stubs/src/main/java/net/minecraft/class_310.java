// Stand-in for the game's MinecraftClient: the one client of the host, joined to its integrated server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
	private static class_310 instance;

	public final MinecraftServer server;
	public class_3222 field_1724;
	public class_3218 field_1687;
	/** crosshairTarget */
	public class_239 field_1765;
	public class_3244 networkHandler;

	public class_310(MinecraftServer server) {
		this.server = server;
		instance = this;
	}

	/** getInstance */
	public static class_310 method_1551() { return instance; }

	/** getNetworkHandler: null until the player joins. */
	public class_3244 method_1562() { return networkHandler; }

	public void execute(Runnable task) {
		task.run();
	}

	/** doAttack: true when an entity was hit. */
	private boolean method_1536() {
		return field_1765 != null && field_1765.method_17783() == class_239.class_240.field_1331;
	}

	/** The attack key, pressed. */
	public boolean attack() {
		return method_1536();
	}
}
