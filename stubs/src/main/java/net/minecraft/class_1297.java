// Stand-in for the game's Entity: id, position, look, velocity, flags and ground contact, in a world.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private static int nextId;

	public final class_3218 world;
	private final int id = ++nextId;
	private final UUID uuid = UUID.randomUUID();
	private int flags;
	public String name = "Entity";
	public double x, y, z;
	public float yaw, pitch;
	public class_243 velocity = new class_243(0, 0, 0);
	public boolean onGround;

	public class_1297(class_3218 world) {
		this.world = world;
	}

	/** getFlag; flag 7 is elytra gliding. */
	protected boolean method_5795(int flag) {
		return (flags & 1 << flag) != 0;
	}

	/** setFlag */
	public void method_5729(int flag, boolean value) {
		flags = value ? flags | 1 << flag : flags & ~(1 << flag);
	}

	public int method_5628() { return id; }
	public UUID method_5667() { return uuid; }
	public class_2561 method_5477() { return class_2561.method_43470(name); }
	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }
	public boolean method_24828() { return onGround; }

	/** getBlockPos */
	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	/** addVelocity */
	public void method_5762(double dx, double dy, double dz) {
		velocity = new class_243(velocity.field_1352 + dx, velocity.field_1351 + dy, velocity.field_1350 + dz);
	}

	/** setVelocity */
	public void method_18800(double x, double y, double z) {
		velocity = new class_243(x, y, z);
	}

	/** getRotationVec: the look vector from yaw and pitch in degrees. */
	public class_243 method_5828(float tickDelta) {
		double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
		return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}

	/** squaredDistanceTo a point */
	public double method_5707(class_243 p) {
		double dx = x - p.field_1352, dy = y - p.field_1351, dz = z - p.field_1350;
		return dx * dx + dy * dy + dz * dz;
	}

	/** squaredDistanceTo an entity */
	public double method_5858(class_1297 other) {
		return method_5707(new class_243(other.x, other.y, other.z));
	}

	/** One game tick. */
	public void tick() {
	}
}
