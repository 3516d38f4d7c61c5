// Stand-in for the game's Items; an item is its id here.
package net.minecraft;

public final class class_1802 {
	public static final class_2960 field_49814 = class_2960.method_60655("minecraft", "mace");
	public static final class_2960 field_8833 = class_2960.method_60655("minecraft", "elytra");
}
