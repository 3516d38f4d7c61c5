// Stand-in for the game's ParticleTypes; a particle type is its id here.
package net.minecraft;

public final class class_2398 {
	public static final class_2960 field_11204 = class_2960.method_60655("minecraft", "cloud");
	public static final class_2960 field_11236 = class_2960.method_60655("minecraft", "explosion");
}
