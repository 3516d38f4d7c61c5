// Stand-in for Fabric API's ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_3244;

public final class ClientPlayConnectionEvents {
	public static final Event<Join> JOIN = new Event<>();

	public interface Join {
		/**
		 * The sender is a plain Object here, not Fabric API's PacketSender.
		 */
		void onPlayReady(class_3244 handler, Object sender, class_310 client);
	}
}
