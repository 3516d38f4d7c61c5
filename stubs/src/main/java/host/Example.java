// The example: starts the host in the working directory, plays the player's part once for each feature, and prints
// what the host records.
package host;

import java.nio.file.Path;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public final class Example {
	public static void main(String[] args) throws Exception {
		Host host = Host.start(Path.of(""));
		var player = host.player;
		player.equipment.put(class_1304.field_6173, new class_1799(class_1802.field_49814));
		host.press('M');
		host.press('N');
		show(host, "Mode keys M, then N");

		player.equipment.put(class_1304.field_6174, new class_1799(class_1802.field_8833));
		player.method_5729(7, true);
		player.yaw = 0;
		player.pitch = -30;
		host.attack();
		show(host, "Elytra boost, gliding and looking 30 degrees up");
		for (int i = 0; i < 10; i++) host.tick();
		player.method_5729(7, false);
		player.method_18800(0, 0, 0);
		player.y = 65;
		class_2338 ground = new class_2338(0, 64, 1);
		host.world.method_8501(ground, class_2246.field_10566.method_9564());
		host.world.events.clear();
		host.client.field_1765 = new class_3965(ground);
		host.attack();
		show(host, "Ground smash on dirt below");
		for (var e : host.world.entities.values()) {
			if (e instanceof class_1540 block) System.out.println("  falling " + block.state + ", velocity " + e.velocity + ", gone on landing: " + block.destroyedOnLanding);
		}
		for (int i = 0; i < 10; i++) host.tick();

		player.method_18800(0, 0, 0);
		class_1309 target = new class_1309(host.world);
		target.x = 3.5;
		target.y = 64;
		target.onGround = true;
		host.world.method_8649(target);
		host.client.field_1765 = new class_3966(target);
		host.attack();
		show(host, "Entity trap on an entity at " + target.method_24515());

		System.out.println("/mace reload at level 2: " + host.command("mace reload", 2).feedback);
		try {
			host.command("mace reload", 0);
		} catch (Exception e) {
			System.out.println("/mace reload at level 0: " + e.getMessage());
		}
		for (var generator : Host.datagen()) System.out.println("Datagen: " + generator.modId + " made " + generator.packs.size() + " pack(s)");
	}

	private static void show(Host host, String title) {
		System.out.println(title + ":");
		host.player.messages.forEach(m -> System.out.println("  " + m));
		System.out.println("  player velocity " + host.player.velocity);
		host.world.events.forEach(e -> System.out.println("  " + e));
		host.player.messages.clear();
		host.world.events.clear();
	}
}
