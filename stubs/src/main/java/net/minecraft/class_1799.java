// Stand-in for the game's ItemStack: an item, named by its id.
package net.minecraft;

public record class_1799(class_2960 item) {
	public static final class_1799 EMPTY = new class_1799(class_2960.method_60655("minecraft", "air"));

	/** isOf */
	public boolean method_31574(class_2960 item) {
		return this.item.equals(item);
	}
}
