// Stand-in for the game's ServerWorld: blocks by position (air where unset), entities by id, and a record of
// block changes, sounds, particles and packets, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_3218 {
	public final Map<class_2338, class_2680> blocks = new HashMap<>();
	public final Map<Integer, class_1297> entities = new LinkedHashMap<>();
	public final List<Object> events = new ArrayList<>();
	private final class_5819 random = new class_5819();

	public record BlockChange(class_2338 pos, class_2680 state) {}

	public record Sound(class_2960 sound, double x, double y, double z, class_3419 category, float volume, float pitch) {}

	public record Particles(class_2960 type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

	/** getBlockState */
	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	/** setBlockState */
	public void method_8501(class_2338 pos, class_2680 state) {
		// The game's setBlockState returns whether the change took, but this returns nothing and
		// always stores the state.
		blocks.put(pos, state);
		events.add(new BlockChange(pos, state));
	}

	/** getRandom */
	public class_5819 method_8409() { return random; }

	/** getEntityById */
	public class_1297 method_8469(int id) { return entities.get(id); }

	/** spawnEntity */
	public void method_8649(class_1297 entity) {
		entities.put(entity.method_5628(), entity);
	}

	/** playSound */
	public void method_43128(class_1297 source, double x, double y, double z, class_2960 sound, class_3419 category, float volume, float pitch) {
		events.add(new Sound(sound, x, y, z, category, volume, pitch));
	}

	/** spawnParticles */
	public int method_65096(class_2960 type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		events.add(new Particles(type, x, y, z, count, dx, dy, dz, speed));
		// Returns the particle count here, but the game's spawnParticles returns how many players
		// the particles were sent to.
		return count;
	}

	public void tick() {
		new ArrayList<>(entities.values()).forEach(class_1297::tick);
	}
}
