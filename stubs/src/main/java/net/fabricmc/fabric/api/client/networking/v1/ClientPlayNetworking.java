// Stand-in for Fabric API's ClientPlayNetworking. A payload is written to bytes with its registered codec, read
// back, and handed to the server's receiver with the client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
	/** True when the server has a receiver for the id. */
	public static boolean canSend(class_8710.class_9154<?> id) {
		return ServerPlayNetworking.RECEIVERS.containsKey(id);
	}

	@SuppressWarnings("unchecked")
	public static void send(class_8710 payload) {
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) PayloadTypeRegistry.playC2S().codecs.get(payload.method_56479());
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		class_8710 received = codec.decode(buf);
		class_310 client = class_310.method_1551();
		var handler = (ServerPlayNetworking.PlayPayloadHandler<class_8710>) ServerPlayNetworking.RECEIVERS.get(received.method_56479());
		handler.receive(received, new ServerPlayNetworking.Context(client.server, client.field_1724));
	}
}
