// Stand-in for the game's SoundEvents; a sound is its id here.
package net.minecraft;

public final class class_3417 {
	public static final class_2960 field_47195 = class_2960.method_60655("minecraft", "entity.breeze.shoot");
	public static final class_2960 field_14649 = class_2960.method_60655("minecraft", "entity.iron_golem.attack");
	public static final class_2960 field_14833 = class_2960.method_60655("minecraft", "block.anvil.land");
}
