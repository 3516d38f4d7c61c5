// Stand-in for the game's Blocks.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248("air", true);
	public static final class_2248 field_10340 = new class_2248("stone", false);
	public static final class_2248 field_10566 = new class_2248("dirt", false);
	public static final class_2248 field_10164 = new class_2248("lava", true);
}
