// Stand-in for the game's play network handlers: the player's one connection, client and server side at once.
// Packets sent to the client are recorded in the player's world.
package net.minecraft;

public class class_3244 {
	private final class_3222 player;

	public class_3244(class_3222 player) {
		this.player = player;
	}

	/** sendPacket */
	public void method_14364(Object packet) {
		player.method_51469().events.add(packet);
	}
}
