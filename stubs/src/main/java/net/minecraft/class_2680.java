// Stand-in for the game's BlockState: the block's id, and whether placing a block may replace it.
package net.minecraft;

public record class_2680(class_2960 id, boolean replaceable) {
	/** isAir */
	public boolean method_26215() { return id.path().equals("air"); }

	/** isReplaceable */
	public boolean method_45474() { return replaceable; }

	@Override
	public String toString() {
		return id.toString();
	}
}
